/*
 * Shows a list of Opus items as rows inflated from item_topic_opuses_list, each row holding one
 * cover image. The base adapter supplies the context, the item lookup and the click wiring.
 * onCreateViewHolder builds a holder, and each holder registers itself for item clicks.
 * onBindViewHolder loads the item's static cover at a fixed target of 110 by 149 dp.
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

public class TopicOpusesListAdapter extends BaseRecyclerAdapter<Opus, TopicOpusesListAdapter.ViewHolder> {

    public TopicOpusesListAdapter(Context context, List<Opus> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_opuses_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base bind runs first, so anything it sets on the holder is in place before the cover
        // is set.
        super.onBindViewHolder(holder, position);
        Opus opus = getItem(position);
        // A null item skips binding, so a recycled row keeps the image it showed before.
        if (opus != null) {
            // Both dp sizes are converted to pixels. They are passed with the video's own width
            // and height to build the cover address.
            Uri uri = Uri.parse(OssImageResizeUtils.getCenterCropSize(opus.staticCover,
                    DisplayUtils.dpToPx(getContext(), 110),
                    DisplayUtils.dpToPx(getContext(), 149),
                    opus.videoWidth,
                    opus.videoHeight));
            holder.cover.setImageURI(uri);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);

            // Registering here wires each holder once, when it is created, rather than on every
            // bind.
            setOnItemClickListenerFor(itemView, this);
        }
    }
}
