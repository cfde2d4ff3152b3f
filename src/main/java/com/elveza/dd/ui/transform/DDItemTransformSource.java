/*
 * Source side of a transform pair: told when its target is ready, and supplies its current rect.
 */
package com.elveza.dd.ui.transform;

import android.graphics.Rect;

/**
 * 动画变换源，需要实现当目标准备好之后的监听和，获取当前变换对象的rect数据
 */

public interface DDItemTransformSource {
    void onTargetReadyToTransform();
    Rect onGetCurrrentSourceRect();
    void setTransformManager(IDDItemTransformManager manager);
}
