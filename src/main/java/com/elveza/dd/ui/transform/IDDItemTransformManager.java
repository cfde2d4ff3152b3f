package com.elveza.dd.ui.transform;

import android.graphics.Rect;

import com.elveza.dd.data.entity.Opus;

import java.util.List;

/**
 * 管理变换双方
 */

public interface IDDItemTransformManager {
    /**
     * 当目标恢复初始位置（准备好）进行view运用变换的时候需要调用进行通知
     * @param target 管理的目标，需要实现DDItemTransformTarget
     */
    void notifyTargetReadyForTransform(DDItemTransformTarget target);

    /**
     * 当目标运用变换位置（移动到全屏）之后需要调用进行通知
     * @param target 管理的目标，需要实现DDItemTransformTarget
     */
    void notifyTargetTransformFinish(DDItemTransformTarget target);

    /**
     * 当源更改数据之后，目标需要进行跟进改变其数据
     * @param source 源
     * @param newData 新的数据列表
     */
    void notifySourceChangeData(DDItemTransformSource source, List<Opus> newData);

    /**
     * Like notifySourceChangeData, but carries only the items appended by the source.
     */
    void notifySourceAddData(DDItemTransformSource source, List<Opus> newData);

    /**
     * Forwards the source's new current position to its target.
     */
    void notifySourceItemPosChange(DDItemTransformSource source, int newPos);

    /**
     * Forwards the source's new page type code to its target unchanged.
     */
    void notifySourcePageTypeChange(DDItemTransformSource source, int newType);

    /**
     * 获取当前矩形区域，拖拽过程中使用
     * @param target 目标
     * @return 矩形区域
     */
    Rect getCurrrentSourceRect(DDItemTransformTarget target);

    /**
     * 准备进行变换，在source触发的响应，在风格样式的切换阶段调用
     */
    boolean notifyPreTransform(DDItemTransformSource target, Rect endRect);
}
