/*
 * Side of a pairing that receives items, duration, position and touch rectangles forwarded from
 * its bound source.
 */
package com.elveza.dd.ui.transition;

import android.graphics.Rect;

import com.elveza.dd.data.entity.Opus;

import java.util.List;

public interface TransitionTarget {
    /**
     * 设置显示数据
     */
    void setItems(List<Opus> opus);

    /**
     * 追加显示数据
     */
    void appendItems(List<Opus> opus);

    /**
     * 设置显示持续时间（播放状态下）
     */
    void setDuration(int duration);

    /**
     * 设置当前播放位置
     */
    void setPosition(int position);

    /**
     * 拦截并分发消息
     */
    boolean dispatchTouch(Rect bounds);
}
