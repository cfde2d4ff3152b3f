package com.dravovio.yrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for HeaderFooterAdapter: it gives the adapter and the ItemEventListener this view,
 * and the adapter the listener, whichever of the two is set first.
 */
public class YRecyclerView extends RecyclerView {

    private ItemEventListener itemListener;

    public YRecyclerView(Context context) {
        super(context);
    }

    public YRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).recyclerView = this;
            ((HeaderFooterAdapter) adapter).itemListener = itemListener;
        }
        super.setAdapter(adapter);
    }

    public void setRecyclerItemListener(ItemEventListener listener) {
        itemListener = listener;
        listener.recyclerView = this;
        if (getAdapter() instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) getAdapter()).itemListener = listener;
        }
    }
}
