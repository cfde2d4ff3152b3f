/*
 * One listener that data rows attach for click, long click and context menu. Each final callback
 * looks up the view's position with recyclerView.getChildLayoutPosition and passes it to an
 * overridable hook. The position is an adapter position, so it counts header rows. The public
 * flags decide which of these events the adapter wires up when it binds a row.
 */
package com.dravovio.yrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

public abstract class ItemEventListener implements View.OnClickListener, View.OnCreateContextMenuListener,View.OnLongClickListener {
    public boolean clickEnabled = false;//各项事件的状态，在添加自控件前，请按需开启
    public boolean longClickEnabled = false;
    public boolean contextMenuEnabled = false;

    protected RecyclerView recyclerView;

    @Override
    public final void onClick(View v) {
        onItemClick(v, recyclerView.getChildLayoutPosition(v));
    }

    public void onItemClick(View v, int position){}

    @Override
    public final boolean onLongClick(View v) {
        return onItemLongClick(v, recyclerView.getChildLayoutPosition(v));
    }

    /**
     * The default returns true, which reports the long click as handled.
     */
    public boolean onItemLongClick(View v, int position) {
        return true;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        onCreateItemContextMenu(menu, v, menuInfo, recyclerView.getChildLayoutPosition(v));
    }

    public void onCreateItemContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, int position){}
}
