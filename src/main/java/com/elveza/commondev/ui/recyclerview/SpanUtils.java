/*
 * Helpers that let a wrapping adapter control span sizes: a grid lookup that defers to a
 * SpanSizeProvider, and full-span marking for staggered grid items.
 */
package com.elveza.commondev.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Span Size utils
 */
public class SpanUtils {


    public static void setupSpanSize(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                     final SpanSizeProvider spanSizeProvider) {
        // let the wrapped adapter attach to the RecyclerView as well
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only GridLayoutManager is handled here; other layout managers keep their span behaviour.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Read after the wrapped adapter's own attach, so a lookup that adapter installs there
            // is the one captured and passed on to the provider.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The provider receives the previous lookup and can delegate inner positions
                    // to it, so their spans are not lost.
                    return spanSizeProvider.getSpanSize(gridLayoutManager, originalLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * set full span for header etc. of StaggeredGridLayoutManager
     *
     * @param holder used in {@link RecyclerView.Adapter#onViewAttachedToWindow(RecyclerView.ViewHolder)}
     *
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Layout params of other layout managers are left untouched.
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public interface SpanSizeProvider {

        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }
}
