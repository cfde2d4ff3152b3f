/*
 * Lays out header views, then the subclass's data items, then footer views as one RecyclerView
 * list. Adapter position p is a header when p < headerCount, a data item up to
 * headerCount+getDataCount()-1, and a footer after that. Headers and footers are plain Views kept
 * in lists. The add and remove methods keep the counts equal to the list sizes and send
 * RecyclerView insert or remove notices at the shifted positions. The notifyData* methods take
 * data indexes and add headerCount to them.
 */
package com.dravovio.yrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter{

    protected RecyclerView recyclerView;

    /**
     * Every add, remove and reset keeps these equal to the list sizes, so getItemCount and
     * getItemViewType work out positions without touching the lists.
     */
    protected int headerCount, footerCount;
    private List<View> headerViews, footerViews;
    protected ItemEventListener itemListener;

    /**
     * Clears views and counts but sends no change notice, so RecyclerView sees the change only
     * after a later notify call.
     */
    public final void reset(){
        headerCount = 0;
        footerCount = 0;
        if(headerViews!=null){
            headerViews.clear();
        }
        if(footerViews!=null){
            footerViews.clear();
        }
    }

    public List<View> getFooterViews(){
        if(footerViews==null){
            footerViews = new ArrayList<>();
        }
        return footerViews;
    }

    public List<View> getHeaderViews(){
        if(headerViews==null){
            headerViews = new ArrayList<>();
        }
        return headerViews;
    }

    /**
     * Index headerCount is the end of the list, so the new header goes after the existing ones.
     */
    public final void addHeader(View view, boolean scroll){
        addHeader(view, headerCount, scroll);
    }

    /**
     * Index 0 puts the new footer first, directly after the data items and ahead of earlier
     * footers.
     */
    public final void addFooter(View view){
        addFooter(view, 0, true);
    }

    public final void addFooter(View view, boolean scroll){
        addFooter(view, 0, scroll);
    }

    public final void addFooter(View view, int index, boolean scroll){
        if(footerViews==null){
            footerViews = new ArrayList<>();
        }
        footerViews.add(index, view);

        footerCount = footerViews.size();

        // Footer positions come after all headers and data; with 2 headers and 5 items, a footer
        // at index 0 is reported at position 7. When scroll is false no notice is sent.
        if(scroll){
            notifyItemInserted(headerCount+getDataCount()+index);
        }
    }

    public final void addHeader(View view, int index, boolean scroll){
        if(headerViews==null){
            headerViews = new ArrayList<>();
        }
        headerViews.add(index, view);

        headerCount = headerViews.size();

        if(scroll){
            notifyItemInserted(index);
        }

        // Inserting at the top scrolls back so the new first header is visible; this only happens
        // once an attached RecyclerView is known.
        if(index==0&&recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }
    }

    public final void removeFooter(View view){
        if(footerViews==null){
            return;
        }

        int index = footerViews.indexOf(view);
        if(index<=-1||index>=footerCount){
            return;
        }
        footerViews.remove(view);
        footerCount = footerViews.size();

        // Uses the same offset as addFooter, so the removal is reported after headers and data.
        notifyItemRemoved(headerCount+getDataCount()+index);
    }

    public final void removeHeader(View view){
        if(headerViews==null){
            return;
        }

        int index = headerViews.indexOf(view);
        // A view that is not a header is ignored.
        if(index<=-1||index>=headerCount){
            return;
        }
        headerViews.remove(view);
        headerCount = headerViews.size();

        notifyItemRemoved(index);
    }

    public abstract int getDataCount();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    /**
     * Type 1 is a header, 0 a data item and -1 a footer; with 2 headers and 3 items, positions 0–1
     * give 1, positions 2–4 give 0, and position 5 and later give -1.
     */
    @Override
    public int getItemViewType(int position) {
        /*
         * 根据条目位置添加不同的类型
         */
        return position<headerCount ? 1 : position<headerCount+getDataCount() ? 0 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and -1 get a holder here, each an empty FrameLayout; for type 0 the holder
        // stays null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new HeaderViewHolder(new FrameLayout(parent.getContext()));
                break;

            case -1:
                holder = new FooterViewHolder(new FrameLayout(parent.getContext()));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            if(position>=0&&position<headerCount){
                View view = headerViews.get(position);
                // A View can have only one parent, so a header still held by an earlier holder is
                // detached first. The FrameLayout is emptied so that it shows just this header.
                if(view.getParent()!=null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                ((ViewGroup)holder.itemView).removeAllViews();
                ((ViewGroup)holder.itemView).addView(view);
            }
        } else if(holder instanceof FooterViewHolder){
            if(position>=0&&position-headerCount-getDataCount()<footerCount){
                // Subtracting headers and data gives the footer index; with 2 headers and 3 items,
                // position 6 maps to footer 1.
                View view = footerViews.get(position-headerCount-getDataCount());
                if(view.getParent()!=null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                ((ViewGroup)holder.itemView).removeAllViews();
                ((ViewGroup)holder.itemView).addView(view);
            }
        } else if(holder!=null) {
            // Data rows get only the callbacks that itemListener enables. Any other callback is
            // set to null, so a recycled holder keeps no listener from an earlier bind.
            if(itemListener!=null) {
                if(itemListener.clickEnabled) {
                    holder.itemView.setOnClickListener(itemListener);
                }else{
                    holder.itemView.setOnClickListener(null);
                }
                if(itemListener.longClickEnabled){
                    holder.itemView.setOnLongClickListener(itemListener);
                }else{
                    holder.itemView.setOnLongClickListener(null);
                }
                if(itemListener.contextMenuEnabled){
                    holder.itemView.setOnCreateContextMenuListener(itemListener);
                }else{
                    holder.itemView.setOnCreateContextMenuListener(null);
                }
            }else{
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                holder.itemView.setOnCreateContextMenuListener(null);
            }
        }
    }

    /**
     * A FrameLayout made here has no layout params, so it is given full width and wrapped height
     * for the row.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder{
        FooterViewHolder(View itemView) {
            super(itemView);
            if(itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{
        HeaderViewHolder(View itemView) {
            super(itemView);
            if(itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Data index 0 becomes position headerCount; inserting there also scrolls to the top.
     */
    public final void notifyDataItemInserted(int position){
        notifyItemInserted(headerCount+position);
        if(position==0&&recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }
    }

    public final void notifyDataItemRemoved(int position){
        notifyItemRemoved(headerCount+position);
    }

    public final void notifyDataItemChanged(int position){
        notifyItemChanged(headerCount+position);
    }

}
