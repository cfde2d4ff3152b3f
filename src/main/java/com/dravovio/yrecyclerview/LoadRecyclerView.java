package com.dravovio.yrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * YRecyclerView that loads more: a load view sits as the last footer of its HeaderFooterAdapter,
 * and once it scrolls into sight the listener is asked for the next page. It asks again only after
 * loadFinished(), and only while more pages exist (setCanLoad) and loading is not disabled.
 * An empty view, when registered, is shown as a footer while the adapter holds no data.
 * The layout manager is a vertical LinearLayoutManager unless another one is set.
 */
public class LoadRecyclerView extends YRecyclerView {

    private OnLoadListener loadListener;
    private boolean canLoad = true;
    private boolean disableLoad = false;
    private boolean loading = false;

    private View loadView;
    private View emptyView;
    private boolean emptyShown = false;
    private boolean emptyScroll = true;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public LoadRecyclerView(Context context) {
        this(context, null);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        loadView = new CircularProgressView(context);
        loadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoad();
            }
        });
    }

    public interface OnLoadListener {
        void onLoadMore();
    }

    public void setLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        emptyShown = false;
        super.setAdapter(adapter);
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).addFooter(loadView, ((HeaderFooterAdapter) adapter).footerCount, false);
            updateLoadView();
            updateEmptyView();
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Replaces the load view; scroll is passed on to HeaderFooterAdapter.addFooter.
     */
    public void setLoadView(View view, boolean scroll) {
        HeaderFooterAdapter adapter = getAdapter() instanceof HeaderFooterAdapter ? (HeaderFooterAdapter) getAdapter() : null;
        if (adapter != null) {
            adapter.removeFooter(loadView);
        }
        loadView = view;
        if (adapter != null) {
            adapter.addFooter(loadView, adapter.footerCount, scroll);
        }
        updateLoadView();
    }

    /**
     * Whether more pages exist. The load view shows only while they do.
     */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
        updateLoadView();
    }

    public void setDisableLoad(boolean disableLoad) {
        this.disableLoad = disableLoad;
        updateLoadView();
    }

    /**
     * Ends the current load, so the next one can start.
     */
    public void loadFinished() {
        loading = false;
    }

    public void a() {
        loadFinished();
    }

    /**
     * Shows the view as a footer, ahead of the load view, whenever the adapter holds no data;
     * scroll is passed on to HeaderFooterAdapter.addFooter.
     */
    public void setEmptyView(View view, boolean scroll) {
        HeaderFooterAdapter adapter = getAdapter() instanceof HeaderFooterAdapter ? (HeaderFooterAdapter) getAdapter() : null;
        if (adapter != null && emptyShown) {
            adapter.removeFooter(emptyView);
            emptyShown = false;
        }
        emptyView = view;
        emptyScroll = scroll;
        if (adapter != null && adapter.getDataCount() == 0) {
            emptyShown = true;
            adapter.addFooter(emptyView, 0, scroll);
        }
    }

    public void registerEmptyView(View view, boolean scroll) {
        setEmptyView(view, scroll);
    }

    public void a(View view, boolean scroll) {
        setEmptyView(view, scroll);
    }

    private void updateEmptyView() {
        if (emptyView == null || !(getAdapter() instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter adapter = (HeaderFooterAdapter) getAdapter();
        boolean empty = adapter.getDataCount() == 0;
        if (empty != emptyShown) {
            emptyShown = empty;
            if (empty) {
                adapter.addFooter(emptyView, 0, emptyScroll);
            } else {
                adapter.removeFooter(emptyView);
            }
        }
    }

    private void updateLoadView() {
        loadView.setVisibility(canLoad && !disableLoad ? VISIBLE : GONE);
    }

    /**
     * Asks for the next page once the last item, the load view, is on screen.
     */
    private void checkLoad() {
        if (loadListener == null || loading || !canLoad || disableLoad || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        // more pages follow a first page only: with no data yet, the refresh loads it
        if (getAdapter() instanceof HeaderFooterAdapter && ((HeaderFooterAdapter) getAdapter()).getDataCount() == 0) {
            return;
        }
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last == getAdapter().getItemCount() - 1) {
            loading = true;
            // Posted, as this can run inside a layout pass, where the listener may not change
            // the adapter.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onLoadMore();
                    }
                }
            });
        }
    }
}
