/*
 * Contract a coordinator uses to route data, duration, position, bounds and touches between bound
 * TransitionSource and TransitionTarget objects; the methods take whichever side the caller holds.
 */
package com.elveza.dd.ui.transition;

import android.graphics.Rect;

import com.elveza.dd.data.entity.Opus;

import java.util.List;

public interface TransitionController {

    /**
     * 通知与该TransitionTarget绑定的TransitionSource释放
     */
    void attachTo(TransitionTarget target);

    /**
     * TransitionTarget View已经可用
     */
    void onTargetReady(TransitionTarget target);

    /**
     * 设置要显示的数据
     */
    void setItems(TransitionSource source, List<Opus> opus);

    /**
     * 追加要显示的数据
     */
    void appendItems(TransitionSource source, List<Opus> opus);

    /**
     * 设置显示时长
     */
    void setDuration(TransitionSource source, int timeLengthMS);

    /**
     * 设置播放位置
     */
    void setPosition(TransitionSource source, int position);

    /**
     * Gives a target the rectangle of the source bound to it.
     */
    Rect getBounds(TransitionTarget target);

    /**
     * Forwards a touch rectangle from a source to its bound target and reports whether it was
     * handled.
     */
    boolean dispatchTouch(TransitionSource source, Rect bounds);
}
