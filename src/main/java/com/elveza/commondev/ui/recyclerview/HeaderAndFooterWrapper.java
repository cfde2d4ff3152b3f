/*
 * Wraps an inner list adapter so a RecyclerView shows header rows, then the inner adapter's items,
 * then footer rows. A single empty row stands in for the items when an empty view is set and the
 * inner adapter has none. Each adapter call maps a wrapper position to a row kind by comparing it
 * with the header, footer and item counts, and offsets item positions by the header count before
 * delegating. Header and footer views are registered under view-type keys so onCreateViewHolder
 * can recognise them. The data-change methods edit the inner adapter's list and then post
 * notifications at wrapper positions.
 */
package com.elveza.commondev.ui.recyclerview;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderAndFooterWrapper<D, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // base item view type
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private static final int BASE_ITEM_TYPE_EMPTY = 300000;

    /**
     * Keys are view types that grow with insertion order from the base constants, so keyAt(i)
     * returns the type of the i-th header or footer added.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private View mEmptyView;

    private BaseRecyclerAdapter<D, VH> mInnerAdapter;

    //是否是横向RV
    private boolean mIsHorizontalLayout = false;

    public HeaderAndFooterWrapper(BaseRecyclerAdapter<D, VH> adapter) {
        mInnerAdapter = adapter;
    }

    public void setIsHorizontalLayout(boolean isHorizontalLayout) {
        mIsHorizontalLayout = isHorizontalLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Header and footer keys are checked before the inner adapter, so an inner view type equal
        // to one of those keys would get a header or footer holder. While the list is empty, every
        // other type gets the empty holder.
        if (mHeaderViews.get(viewType) != null) {
            viewHolder = new HeaderHolder(mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            viewHolder = new FooterHolder(mFootViews.get(viewType));
        } else if (isEmptyView()) {
            viewHolder = new EmptyHolder(mEmptyView);
        } else {
            viewHolder = mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        if (isHeaderViewPos(position)) {
            // Example with 2 headers, 3 items and 1 footer (6 rows): positions 0 and 1 give 100000
            // and 100001. Positions 2 to 4 ask the inner adapter for positions 0 to 2. Position 5
            // gives keyAt(5 - 6 + 1) = keyAt(0) = 200000.
            itemViewType = mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            itemViewType = mFootViews.keyAt(position - getItemCount() + getFootersCount());
        } else if (isEmptyView()) {
            itemViewType = BASE_ITEM_TYPE_EMPTY;
        } else {
            itemViewType = mInnerAdapter.getItemViewType(position - getHeadersCount());
        }

        return itemViewType;
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header, footer and empty rows carry their own prebuilt views, so only item rows are
        // bound, at their position minus the header count.
        if (isHeaderViewPos(position) || isFooterViewPos(position) || getItemViewType(position) == BASE_ITEM_TYPE_EMPTY) {
            return;
        }
        mInnerAdapter.onBindViewHolder((VH) holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        int itemCount = getHeadersCount() + getFootersCount() + getRealItemCount();
        // The empty row counts only when an empty view is set and the inner adapter reports zero
        // items.
        if (isEmptyView()) {
            itemCount += 1;
        }
        return itemCount;
    }

    private boolean isEmptyView() {
        return mEmptyView != null && getRealItemCount() == 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a grid, header, footer and empty rows take the full span count. Item rows keep the
        // span from the previous lookup, or 1 when there was none.
        SpanUtils.setupSpanSize(mInnerAdapter, recyclerView, new SpanUtils.SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                final int spanSize;
                if (mHeaderViews.get(viewType) != null) {
                    spanSize = layoutManager.getSpanCount();
                } else if (mFootViews.get(viewType) != null) {
                    spanSize = layoutManager.getSpanCount();
                } else if (isEmptyView()) {
                    spanSize = layoutManager.getSpanCount();
                } else {
                    spanSize = oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
                return spanSize;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // While the list is empty, every row is a header, a footer or the empty row, so all of
        // them are made full-span.
        if (isHeaderViewPos(position) || isFooterViewPos(position) || isEmptyView()) {
            SpanUtils.setFullSpan(holder);
        }
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // Footers are the last getFootersCount() rows, after the items or the empty view.
        return position >= getItemCount() - getFootersCount();
    }

    public void addHeaderView(View view) {
        // The key is the current count plus the base, so the first header gets 100000 and the next
        // gets 100001.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
        // Notifies so the empty row is shown at once.
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    public void changeData(List<D> list) {
        mInnerAdapter.setData(list);
        notifyDataSetChanged();
    }

    /**
     * position is a wrapper position. It is converted to an inner index and ignored when data is
     * null or the index falls outside the inner list. For example, with 2 headers, position 1
     * gives -1 and is skipped.
     */
    public void updateDateOnPosition(D data, int position) {
        int actualPos = position - getHeadersCount();

        if (data == null || actualPos < 0 || actualPos >= mInnerAdapter.getItemCount()) {
            return;
        }

        mInnerAdapter.getData().set(actualPos, data);
        notifyItemChanged(position);
    }

    /**
     * If the removal leaves the list empty and an empty view is set, the row count stays the same
     * because the empty row takes the removed row's place. The row is therefore reported as
     * changed rather than removed.
     */
    public void updateForRemoveData(int position) {
        mInnerAdapter.getData().remove(position - getHeadersCount());
        // update view
        if (isEmptyView()) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    public void updateForAddData(List<D> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        // Both values are read before addData, since afterwards the item count grows and
        // isEmptyView turns false.
        int startPos = getItemCount() - getFootersCount();
        boolean wasEmpty = isEmptyView();

        mInnerAdapter.addData(list);

        // Example with 1 header, the empty row and 1 footer: startPos is 2, but the empty row at
        // position 1 is reported removed and the new items are inserted from position 1.
        if (wasEmpty) {
            notifyItemRemoved(getHeadersCount());
            startPos = getHeadersCount();
        }
        notifyItemRangeInserted(startPos, list.size());
    }

    class HeaderHolder extends ExtHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolder extends ExtHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyHolder extends ExtHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class ExtHolder extends RecyclerView.ViewHolder {

        public ExtHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() == null) {
                // mIsHorizontalLayout is read when the holder is built, so setIsHorizontalLayout
                // must be called before header, footer or empty holders are created. Views that
                // already have layout params keep them.
                if (mIsHorizontalLayout) {
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    ));
                } else {
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    ));
                }

            }
        }
    }

}
