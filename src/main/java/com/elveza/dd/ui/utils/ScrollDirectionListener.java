/*
 * Watches RecyclerView scrolling on one axis. It fires onRefresh once accumulated positive
 * movement passes threshold, and onLoadMore once negative movement passes it. Each fires once per
 * change of direction, and an idle scroll state resets everything.
 */
package com.elveza.dd.ui.utils;

import android.support.v7.widget.RecyclerView;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.ui.callback.PagingListener;

/**
 * 检测上下滑动
 */
public class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    private PagingListener callback;
    int orientation;
    int scrollDistance;
    /**
     * -1 means no direction yet, 0 means the positive direction was last reported, and 1 means the
     * negative one.
     */
    int scrollDirection = -1;
    int threshold = 0;// 滑动检测容差

    public ScrollDirectionListener(int orientation, int threshold, PagingListener callback) {
        this.callback = callback;
        this.orientation = orientation;
        this.threshold = threshold;
    }

    public ScrollDirectionListener(int orientation, PagingListener callback) {
        this(orientation, DisplayUtils.dpToPx(6), callback);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollDistance = 0;
            scrollDirection = -1;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (callback != null) {
            if (orientation == RecyclerView.VERTICAL) {
                scrollDistance += dy;
            } else {
                scrollDistance += dx;
            }

            // After a direction has fired, further travel that way is discarded, so only movement
            // back the other way accumulates.
            if (scrollDirection == 0 && scrollDistance > 0) {
                scrollDistance = 0;
            } else if (scrollDirection == 1 && scrollDistance < 0) {
                scrollDistance = 0;
            }

            // With threshold 18, dy of 10 then 10 sums to 20, so onRefresh fires. Later positive
            // dy are dropped until negative dy pass -18 and fire onLoadMore.
            if (scrollDistance > threshold) {// 下滑
                if (scrollDirection != 0) {
                    scrollDirection = 0;
                    callback.onRefresh();
                    scrollDistance = 0;
                }
            } else if (scrollDistance < -threshold) {// 上滑
                if (scrollDirection != 1) {
                    scrollDirection = 1;
                    callback.onLoadMore();
                    scrollDistance = 0;
                }
            }
        }
    }
}
