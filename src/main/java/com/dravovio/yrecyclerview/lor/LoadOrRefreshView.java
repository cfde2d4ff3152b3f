package com.dravovio.yrecyclerview.lor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dravovio.yrecyclerview.LoadRecyclerView;

/**
 * A LoadRecyclerView under pull-to-refresh. Pulling down, or starting a refresh from code, asks the
 * listener to refresh; reaching the end of the list asks it to load more. Either way the listener
 * ends with finishLOR(), which hides the spinner and lets the next load start.
 */
public class LoadOrRefreshView extends YSwipeRefreshLayout {

    private LoadRecyclerView loadRecyclerView;

    public LoadOrRefreshView(Context context) {
        this(context, null);
    }

    public LoadOrRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadRecyclerView = new LoadRecyclerView(context);
        addView(loadRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LoadRecyclerView getLoadRecyclerView() {
        return loadRecyclerView;
    }

    public interface RefreshLoadListener {
        void onRefresh(LoadOrRefreshView loadOrRefreshView);

        void onLoadMore(LoadOrRefreshView loadOrRefreshView);
    }

    public void setOnLORListener(final RefreshLoadListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(LoadOrRefreshView.this);
            }
        });
        loadRecyclerView.setLoadListener(new LoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore(LoadOrRefreshView.this);
            }
        });
    }

    /**
     * Starts a refresh: spinner on and the listener's onRefresh.
     */
    public void autoRefresh() {
        e();
    }

    public void startRefresh() {
        e();
    }

    /**
     * Ends a refresh or a load: spinner off, and the list may load again.
     */
    public void finishLOR() {
        d();
        loadRecyclerView.loadFinished();
    }

    public void b() {
        finishLOR();
    }

    public void finishLoad() {
        finishLOR();
    }

    public void complete() {
        finishLOR();
    }
}
