/*
 * Extends RecyclerView with two behaviors and otherwise passes each override straight to
 * RecyclerView. Before a new nested scroll starts, any non-touch (fling) nested scroll still
 * attached to a parent is ended first, and on ACTION_DOWN during such a fling the scroll is
 * stopped so the finger can take over. A disableTouchEvent flag, set through setDisableTouchEvent,
 * makes dispatchTouchEvent refuse every touch event. The remaining overrides, including layout,
 * measure, fling and the nested-scroll dispatch methods, only call super.
 */
package com.elveza.commondev.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRecyclerView extends RecyclerView {
    /**
     * log tag
     */
    private final static String logTag = MyRecyclerView.class.getSimpleName();

    /**
     * 是否禁用掉 Touch 事件
     */
    private boolean disableTouchEvent = false;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pass-through; the view lays out exactly as RecyclerView does.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

    }

    @Override
    public boolean startNestedScroll(int axes) {
        // If a fling from an earlier gesture still holds a nested-scrolling parent as
        // TYPE_NON_TOUCH, that scroll is stopped first, so the parent is told the fling ended
        // before a new scroll begins.
        if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        // The single-argument form starts a touch-type nested scroll.
        return super.startNestedScroll(axes);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return super.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // Same check for the typed form; even when type is itself TYPE_NON_TOUCH, the old
        // non-touch scroll is ended before the new one starts.
        if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        return super.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
    }

    /**
     * Pass-through, as are the nested pre-scroll, scroll and fling overrides below.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 当手指按下的时候
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // 如果仍在惯性滚动，则停止滚动
            if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)
                    && getScrollState() != SCROLL_STATE_IDLE) {
                stopScroll();
            }
        }
        // RecyclerView's own interception logic still runs after the fling is stopped, so dragging
        // starts normally.
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the flag is true, super is skipped and false is returned, so neither this view nor
        // its children see the event; because ACTION_DOWN is not consumed, the rest of that
        // gesture is not delivered here either.
        return disableTouchEvent ? false : super.dispatchTouchEvent(ev);
    }

    public void setDisableTouchEvent(boolean disableTouchEvent) {
        // Takes effect from the next dispatched touch event.
        this.disableTouchEvent = disableTouchEvent;
    }

    @Override
    public boolean fling(int vx, int vy) {
        return super.fling(vx, vy);
    }
}
