/*
 * Shows Opus covers in a page layout with three cells per screen width, each 168dp tall. Cover
 * URLs are resized to that cell. BaseRecyclerAdapter holds the data and click wiring, and the
 * RecyclerView overrides delegate to createHolder and bindHolder.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.utils.OssImageResizeUtils;

import java.util.List;

public class TopicOpusPageAdapter extends BaseRecyclerAdapter {

    public TopicOpusPageAdapter(Context context, List datas) {
        super(context, datas);
    }

    public OpusPageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_opuses_page, parent, false);
        return new OpusPageHolder(view);
    }

    public void bindHolder(OpusPageHolder holder, int position) {
        // Calls the base onBindViewHolder directly, because this class's override forwards to
        // bindHolder and would otherwise loop.
        super.onBindViewHolder(holder, position);
        Opus opus = (Opus) getItem(position);
        if (opus != null) {
            // Width is a third of the screen, for example 1080 / 3 = 360px, and height is 168dp in
            // pixels. A null item is skipped and keeps the old cover.
            String resizeUrl = OssImageResizeUtils.getCenterCropSize(opus.staticCover, com.elveza.dd.utils.DisplayUtils.getScreenWidth(getContext()) / 3,
                     DisplayUtils.dpToPx(getContext(), 168), opus.videoWidth, opus.videoHeight);
            Uri uri = Uri.parse(resizeUrl);
            holder.cover.setImageURI(uri);
        }
    }

    public class OpusPageHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView cover;

        OpusPageHolder(View view) {
            super(view);
            cover =(SimpleDraweeView) view.findViewById(R.id.cover);
            // Registers the item view with the base adapter so taps are reported for this holder.
            registerClickView(view, this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OpusPageHolder) holder, position);
    }
}
