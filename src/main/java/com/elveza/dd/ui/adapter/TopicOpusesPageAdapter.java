/*
 * Shows Opus items as page cells inflated from item_topic_opuses_page, each cell showing the
 * item's static cover in a SimpleDraweeView. It follows the list adapter's flow: the base adapter
 * gives the context, the items and the click wiring, and each bind requests the cover sized to the
 * cell.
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

public class TopicOpusesPageAdapter extends BaseRecyclerAdapter<Opus, TopicOpusesPageAdapter.ViewHolder> {

    public TopicOpusesPageAdapter(Context context, List<Opus> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_opuses_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Opus opus = getItem(position);
        // Null items are skipped, leaving whatever the recycled holder last showed.
        if (opus != null) {
            // The target width is a third of the screen width in pixels, using integer division,
            // so a 1080 px screen gives 360. getScreenWidth comes from the dd DisplayUtils,
            // written out in full, while dpToPx comes from the imported commondev one.
            Uri uri = Uri.parse(OssImageResizeUtils.getCenterCropSize(opus.staticCover, com.elveza.dd.utils.DisplayUtils.getScreenWidth(getContext()) / 3, DisplayUtils.dpToPx(getContext(), 168), opus.videoWidth, opus.videoHeight));
            holder.cover.setImageURI(uri);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView cover;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            // Each holder hooks item clicks once, at creation.
            setOnItemClickListenerFor(itemView, this);
        }
    }
}
