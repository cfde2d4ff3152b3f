/*
 * Shows a user's Opus items in a three-column grid of covers, each cell with a watch count, a
 * status icon and a gradient mask. Holder fixes each cell's size once, at creation: a third of the
 * screen width minus 4 dp, and 1.3 times that as the height. onBindViewHolder reads that size back
 * to request the cover, then sets per-column margins. A static RecycledViewPool can be shared by
 * several RecyclerViews and is released through onDestory.
 */
package com.elveza.dd.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.dd.utils.DisplayUtils;

import java.util.List;
import com.dravovio.yrecyclerview.ListDataAdapter;

public class UserOpusGridAdapter extends ListDataAdapter<Opus> {

    private LayoutInflater inflater;
    /**
     * The pool is static, so every adapter instance and caller shares it. It is created lazily,
     * and after onDestory nulls it, the next getRecycledViewPool builds a fresh one.
     */
    private static RecyclerView.RecycledViewPool viewPool;

    public static RecyclerView.RecycledViewPool getRecycledViewPool(){
        if(viewPool == null){
            viewPool = new RecyclerView.RecycledViewPool();
        }
        return viewPool;
    }

    public static void onDestory(){
        if(viewPool != null){
            viewPool.clear();
            viewPool = null;
        }
    }

    public UserOpusGridAdapter(List<Opus> items) {
        super(items);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter gets the first chance to make a holder. The grid cell is inflated only
        // when it returns null. The inflater is cached from the first parent's context.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            vh = new Holder(inflater.inflate(R.layout.adapter_user_opus_item, parent, false));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Only grid cells are bound here; holders made by the base adapter are left to its own
        // bind.
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            final Opus item = getItem(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // lp.width and lp.height were set in the Holder constructor, so the cover is requested
            // at the cell's pixel size.
            holder.iv_cover.setImageURI(OssImageResizeUtils.getCenterCropSize(item.staticCover, lp.width, lp.height));
            // A sing-fast item shows the mask and hides the icon. Any other item hides the mask
            // and shows the icon unless publicStatus is 1.
            if (item.isSingFast()){
                holder.icon.setVisibility(View.INVISIBLE);
                holder.masked.setVisibility(View.VISIBLE);
            } else {
                holder.masked.setVisibility(View.INVISIBLE);
                if (item.publicStatus == 1){
                    holder.icon.setVisibility(View.INVISIBLE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                }
            }
            holder.tv_play.setText(String.valueOf(item.watchCount));
            // The 2 dp gap is shared so every column loses the same total horizontal margin. With
            // margin 6 px, column 0 gets 0 and 4, column 1 gets 2 and 2, and column 2 gets 4 and
            // 0. Integer division applies: with margin 5, margin / 3 is 1, so each column totals 2
            // px.
            int margin = DisplayUtils.dpToPx(2f);
            switch (position % 3) {
                case 0:
                    lp.leftMargin = 0;
                    lp.rightMargin = margin / 3 * 2;
                    break;
                case 1:
                    lp.leftMargin = margin / 3;
                    lp.rightMargin = margin / 3;
                    break;
                default:
                    lp.leftMargin = margin / 3 * 2;
                    lp.rightMargin = 0;
            }
            // Positions 0 to 2 make up the first row of three, so only they get no top margin.
            if (position >= 3) {
                lp.topMargin = margin;
            } else {
                lp.topMargin = 0;
            }
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_cover;
        private TextView tv_play;
        private View icon, masked;

        public Holder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // With a 1080 px screen at 3x density, the width is (1080 - 12) / 3 = 356 and the
            // height is (int) (356 * 1.3) = 462. This relies on the inflated view carrying layout
            // params, which inflating with the parent gives.
            lp.width = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dpToPx(4f)) / 3;
            lp.height = (int) (lp.width * 1.3f);
            iv_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            tv_play = (TextView) itemView.findViewById(R.id.tv_play);
            icon = itemView.findViewById(R.id.icon);
            masked = itemView.findViewById(R.id.masked);

            // The gradient runs from fully transparent at the top to half-opaque black at the
            // bottom.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x80000000});
            masked.setBackgroundDrawable(gd);
        }
    }
}
