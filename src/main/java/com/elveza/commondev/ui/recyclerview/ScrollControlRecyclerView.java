/*
 * RecyclerView that drops a whole touch gesture when scrolling is disabled at the moment the
 * finger goes down.
 */
package com.elveza.commondev.ui.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 可禁止触摸滚动的RecyclerView
 */
public class ScrollControlRecyclerView extends RecyclerView {

    private boolean canScroll = true;
    /**
     * Set on a DOWN while canScroll is false and kept until UP or CANCEL, so disabling scrolling
     * in the middle of a gesture does not cut off a gesture already under way.
     */
    private boolean isInNoScrollDown = false;

    public ScrollControlRecyclerView(Context context) {
        super(context);
    }

    public ScrollControlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollControlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanScroll(boolean can) {
        Log.d("ScrollControl", "setCanScroll, canScroll=" + can + ", TAG=" + getTag());
        canScroll = can;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !canScroll) {
            isInNoScrollDown = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isInNoScrollDown = false;
        }
        Log.d("ScrollControl", "onInterceptTouchEvent, isInNoScrollDown=" + isInNoScrollDown + ", TAG=" + getTag());
        // While the flag is set, events never reach RecyclerView and false is returned; the UP or
        // CANCEL that clears it is dispatched normally.
        if (!isInNoScrollDown) {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
}
