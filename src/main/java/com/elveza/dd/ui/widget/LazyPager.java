/*
 * Tells a listener the first time each page position of this pager is selected, so page content
 * can be loaded on demand. PageChangeListener records each reported position in loadedPages and
 * skips positions already there. ViewPager does not report a selection for its initial page, so
 * setAdapter (after a 50 ms delay) and onSizeChanged report position 0 themselves, and the
 * duplicate check keeps that to one call.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public class LazyPager extends ViewPager {
    private OnLazyLoadListener lazyLoadListener;
    private OnPageChangeListener pageChangeListener = new PageChangeListener();
    /**
     * Used as a set of positions already reported; setAdapter empties it so a new adapter gets
     * fresh calls.
     */
    private SparseIntArray loadedPages = new SparseIntArray();

    public interface OnLazyLoadListener {
        void onLazyLoad(int position);
    }

    public void setLazyLoadListener(OnLazyLoadListener listener) {
        this.lazyLoadListener = listener;
    }

    public LazyPager(Context context) {
        this(context, null);
    }

    public LazyPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        loadedPages.clear();

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentItem() == 0) {
                    pageChangeListener.onPageSelected(0);
                }
            }
        }, 50);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (getCurrentItem() == 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    private class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Without a listener nothing is recorded, so a position selected before a listener is
            // set is reported when it is next selected.
            if (lazyLoadListener != null) {
                if (loadedPages.indexOfKey(position) < 0) {
                    loadedPages.put(position, position);
                    lazyLoadListener.onLazyLoad(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
