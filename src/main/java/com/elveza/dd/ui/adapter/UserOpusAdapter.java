/*
 * Shows a user's Opus items as cover tiles three across, with a play count and a play icon or
 * gradient mask depending on the item. Holders size themselves from the screen width when created,
 * and binding reuses those sizes to request a cover URL of matching size. A static
 * RecycledViewPool can be shared between lists through getSharedPool and dropped with
 * releaseSharedPool.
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
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.List;

public class UserOpusAdapter extends ListDataAdapter<Opus> {

    private static RecyclerView.RecycledViewPool sharedPool;


    /**
     * Creates the pool lazily, so every caller gets the same instance until releaseSharedPool
     * runs.
     */
    public static RecyclerView.RecycledViewPool getSharedPool() {
        if (sharedPool == null) {
            sharedPool = new RecyclerView.RecycledViewPool();
        }
        return sharedPool;
    }

    /**
     * Clears the pool's cached holders and drops the reference, so the next getSharedPool call
     * creates a new pool.
     */
    public static void releaseSharedPool() {
        if (sharedPool != null) {
            sharedPool.clear();
            sharedPool = null;
        }
    }

    public UserOpusAdapter(List<Opus> items) {
        super(items);
    }

    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder types the base adapter handles itself are returned as they are; only other view
        // types get the opus tile.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
        // Inflater is cached from the first parent's context and reused for later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        holder = new UserOpusHolder(inflater.inflate(R.layout.adapter_user_opus_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof UserOpusHolder) {
            UserOpusHolder uop = (UserOpusHolder) holder;
            Opus opus = getItem(position);
            // Uses the width and height set in the holder constructor, so the requested cover
            // matches the tile's pixel size.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) uop.itemView.getLayoutParams();
            String url = OssImageResizeUtils.getCenterCropSize(opus.staticCover, params.width, params.height);
            uop.cover.setImageURI(url);
            // Items for which isSingFast is true show the gradient mask and hide the play icon.
            // Other items hide the mask and show the play icon unless publicStatus is 1.
            if (opus.isSingFast()) {
                uop.playIcon.setVisibility(View.INVISIBLE);
                uop.maskView.setVisibility(View.VISIBLE);
            } else {
                uop.maskView.setVisibility(View.INVISIBLE);
                if (opus.publicStatus == 1) {
                    uop.playIcon.setVisibility(View.INVISIBLE);
                } else {
                    uop.playIcon.setVisibility(View.VISIBLE);
                }
            }
            uop.playCountText.setText(String.valueOf(opus.watchCount));
        }
    }

    private class UserOpusHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover;
        private TextView playCountText;
        private View playIcon;
        private View maskView;

        public UserOpusHolder(View itemView) {
            super(itemView);
            // Edits the layout params from inflation in place, so no setLayoutParams call is
            // needed. For example, a 1080px screen at density 3 gives (1080 - 12) / 3 = 356 wide
            // and (int) (1.3 * 356) = 462 tall.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dpToPx(4f)) / 3;
            params.height = (int) (1.3f * params.width);

            cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            playCountText = (TextView) itemView.findViewById(R.id.tv_play);
            playIcon = itemView.findViewById(R.id.icon);
            maskView = itemView.findViewById(R.id.masked);
            // Vertical gradient from fully transparent at the top to half-opaque black at the
            // bottom, used as the mask background.
            GradientDrawable gradientMask = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x00000000, 0x80000000});
            maskView.setBackgroundDrawable(gradientMask);
        }
    }
}
