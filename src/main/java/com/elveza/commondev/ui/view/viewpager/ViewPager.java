/*
 * Adds a flag to the support ViewPager. While the flag is false, both touch interception and touch
 * handling return false, so finger swipes no longer page. The single-letter helpers page through
 * setCurrentItem and add a listener that forwards selected positions.
 */
package com.elveza.commondev.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose finger paging can be switched off. setCurrentItem still pages when it is off.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private boolean canSelfHorizontalScroll = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许手指左右滑动翻页
     */
    public void setCanSelfHorizontalScroll(boolean canSelfHorizontalScroll) {
        this.canSelfHorizontalScroll = canSelfHorizontalScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips the super call while the flag is false, so the pager's own drag handling
        // never sees these events.
        return canSelfHorizontalScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSelfHorizontalScroll && super.onTouchEvent(ev);
    }

    /**
     * This pages through setCurrentItem, which the flag does not block.
     */
    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public void a(j listener) {
        addOnPageChangeListener(listener);
    }

    /**
     * SimpleOnPageChangeListener reporting only the selected page, through a(int).
     */
    public static class j extends SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Forwards each selected position to a(int), which does nothing unless a subclass
            // overrides it.
            a(position);
        }

        public void a(int position) {
        }
    }
}
