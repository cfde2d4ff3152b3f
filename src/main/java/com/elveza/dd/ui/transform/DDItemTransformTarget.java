/*
 * Target side of a transform pair: gets the source rect before a transform, returning a boolean
 * the manager passes back, and follows the source's data, position and page-type changes.
 */
package com.elveza.dd.ui.transform;

import android.graphics.Rect;

import com.elveza.dd.data.entity.Opus;

import java.util.List;

/**
 * 变换目标，需要实现当源rect变换完成之后的监听，和源修改数据之后的对应监听，以适配目标的状态
 */

public interface DDItemTransformTarget {
    boolean onPreTransform(Rect sourceRect);
    void onChangeData(List<Opus> newData);
    void onAddData(List<Opus> additionData);
    void onPosChange(int pos);
    void onSourcePageTypeChange(int type);
    void setTransformManager(IDDItemTransformManager manager);
}
