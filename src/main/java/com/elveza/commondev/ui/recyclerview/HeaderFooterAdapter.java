/*
 * Wraps a BaseRecyclerAdapter and lays out its rows as headers, then either the inner items or a
 * single empty-view row, then footers. Headers and footers get their own view type ranges, so
 * onCreateViewHolder picks a fixed holder by type and hands every other type to the inner adapter.
 * Positions in the middle band are shifted by the header count before they reach the inner
 * adapter. On grid layouts the span lookup is wrapped so fixed rows take the full width, and on
 * staggered grids the same is done as each holder attaches.
 */
package com.elveza.commondev.ui.recyclerview;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>装饰RecyclerView.Adapter<br/>
 * 1.提供HeaderView和FooterView功能<br/>
 * 2.StaggeredGridLayoutManager布局设置Header和Footer Full Span<br/>
 * 3.内部无数据时显示空View
 * </p>
 */
public class HeaderFooterAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header/Footer/空View的ViewType起始值
    private static final int TYPE_HEADER_INIT = 100000;
    private static final int TYPE_FOOTER_INIT = 200000;
    private static final int TYPE_EMPTY_VIEW = 300000;

    private SparseArrayCompat<View> headerViews;
    private SparseArrayCompat<View> footerViews;
    private View emptyView;

    /**
     * Read when a fixed holder is created, so changing it affects only holders built afterwards.
     */
    private boolean wrapContent = false;

    private BaseRecyclerAdapter<D, VH> innerAdapter;

    public HeaderFooterAdapter(BaseRecyclerAdapter<D, VH> adapter) {
        headerViews = new SparseArrayCompat<>();
        footerViews = new SparseArrayCompat<>();
        innerAdapter = adapter;
    }

    /**
     * 设置View样式
     *
     * @param wrapContent true 以WRAP方式显示，false以MATCH方式显示
     */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are checked first; while the empty view is shown, every other
        // type gets the empty holder, since no inner rows exist then.
        return headerViews.get(viewType) != null ? new HeaderFooterAdapter.HeaderViewHolder(headerViews.get(viewType)) :
                footerViews.get(viewType) != null ? new HeaderFooterAdapter.FooterViewHolder(footerViews.get(viewType)) :
                        isEmptyShown() ? new EmptyViewHolder(emptyView) :
                                innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 headers, 3 items and 1 footer give 6 rows; position 1 has type
        // headerViews.keyAt(1) = TYPE_HEADER_INIT + 1, position 5 is footer index 5 - 6 + 1 = 0,
        // and position 3 is inner position 1.
        return isHeaderPosition(position) ? headerViews.keyAt(position) :
                isFooterPosition(position) ? footerViews.keyAt(position - getItemCount() + getFooterCount()) :
                        isEmptyShown() ? TYPE_EMPTY_VIEW :
                                innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // The empty row has nothing to bind; only inner rows reach the inner adapter, at their
            // position minus the header count.
            if (getItemViewType(position) != TYPE_EMPTY_VIEW) {
                ((BaseRecyclerAdapter) innerAdapter).onBindViewHolder(holder, position - getHeaderCount());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The empty row adds 1 only when the inner adapter has no items.
        return getHeaderCount() + getFooterCount() + getInnerItemCount() + ((isEmptyShown()) ? 1 : 0);
    }

    // Empty View is not allowed to exist with InnerItem
    private boolean isEmptyShown() {
        return emptyView != null && getInnerItemCount() == 0;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The provider is asked for every position, so its answer follows the current headers,
        // footers and empty state.
        SpanUtils.setupSpanSize(innerAdapter, recyclerView, new SpanUtils.SpanSizeProvider() {

            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup,
                                   int position) {
                int viewType = getItemViewType(position);
                return headerViews.get(viewType) != null ? layoutManager.getSpanCount() :
                        footerViews.get(viewType) != null ? layoutManager.getSpanCount() :
                                isEmptyShown() ? layoutManager.getSpanCount() :
                                        spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // While the empty view is shown there are no inner rows, so every attached holder is a
        // fixed row and gets full span.
        if (isHeaderPosition(position) || isFooterPosition(position) || isEmptyShown()) {
            SpanUtils.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Footers are the last getFooterCount() rows, after the items or the empty view.
        return position >= getItemCount() - getFooterCount();
    }

    public void addHeaderView(View view) {
        // Types grow from TYPE_HEADER_INIT in the order views are added, e.g. 100000 then 100001,
        // and SparseArrayCompat keeps them sorted, so keyAt(position) follows that order. No
        // notify is sent.
        headerViews.put(headerViews.size() + TYPE_HEADER_INIT, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + TYPE_FOOTER_INIT, view);
    }

    /**
     * 设置空提示View
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Refreshes only when the view already has a measured width; otherwise it appears with the
        // next notify, such as from setData.
        if (this.emptyView.getMeasuredWidth() > 0) {
            notifyDataSetChanged();
        }

    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public void setData(List<D> data) {
        innerAdapter.setData(data);
        notifyDataSetChanged();
    }

    public void addData(List<D> data) {
        if (data != null && data.size() != 0) {
            // Rows before the footers: the headers, the inner items and the empty row if it is
            // shown.
            int oldSize = getItemCount() - getFooterCount();
            boolean wasEmpty = isEmptyShown();

            innerAdapter.addData(data);

            // The empty row goes away with the first items, so it is removed and they start
            // after the headers.
            if (wasEmpty) {
                notifyItemRemoved(getHeaderCount());
                // Example: with 1 header and the empty row showing, the row at 1 is removed and
                // the new items are inserted starting at 1 instead of 2.
                oldSize = getHeaderCount();
            }
            notifyItemRangeInserted(oldSize, data.size());
        }
    }

    class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
            // Layout params set by the caller are kept; defaults are only supplied for views that
            // have none.
            if (itemView.getLayoutParams() == null) {
                if (wrapContent) {
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                } else {
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    class EmptyViewHolder extends FixedViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends FixedViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends FixedViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
