package com.dravovio.yrecyclerview.lor;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can also start a refresh from code, spinner and listener both.
 */
public class YSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener refreshListener;

    public YSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /**
     * Shows the spinner and tells the listener, as a pull would. Works while the pull gesture is
     * disabled with setEnabled(false).
     */
    public void e() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Hides the spinner.
     */
    public void d() {
        setRefreshing(false);
    }
}
