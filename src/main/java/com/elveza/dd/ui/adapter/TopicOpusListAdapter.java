/*
 * Shows a list of Opus covers, each loaded from a resized URL for a 110 by 149 dp cell.
 * BaseRecyclerAdapter supplies the data and click handling, and the two RecyclerView overrides
 * delegate to the typed createHolder and bindHolder.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.utils.OssImageResizeUtils;

import java.util.List;

public class TopicOpusListAdapter  extends BaseRecyclerAdapter {

    public TopicOpusListAdapter(Context context, List datas) {
        super(context, datas);
    }

    public OpusListHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_opuses_list, parent, false);
        return new OpusListHolder(view);
    }

    public void bindHolder(OpusListHolder holder, int position) {
        // Calls the base adapter's onBindViewHolder directly, because this class's own override
        // calls bindHolder and would recurse.
        super.onBindViewHolder(holder, position);
        Opus opus = (Opus) getItem(position);
        // A null item leaves the cover unchanged, so a recycled holder keeps its previous image.
        if (opus != null) {
            // Asks for a centre-cropped size of the static cover that fits the 110x149 dp cell,
            // converted to pixels, using the video's width and height.
            String resizeUrl = OssImageResizeUtils.getCenterCropSize(opus.staticCover, DisplayUtils.dpToPx(getContext(), 110),
                    DisplayUtils.dpToPx(getContext(), 149), opus.videoWidth, opus.videoHeight);
            Uri uri = Uri.parse(resizeUrl);
            holder.cover.setImageURI(uri);
        }
    }

    public class OpusListHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        OpusListHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.cover);
            // Hooks the whole item view into the base adapter's click handling for this holder.
            registerClickView(view, this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopicOpusListAdapter.OpusListHolder) holder, position);
    }
}
