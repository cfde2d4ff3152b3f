/*
 * Adapter that binds Opus items to rows, each holding one PureVideoView. Holders come from
 * createItemHolder and are filled by bindItem. bindItem attaches the app's shared proxy manager to
 * the player, releases any earlier playback, gives it the item's url and position, and forces the
 * row to 300 dp high. Each holder registers its player with the base adapter for click and
 * long-click, which is how the fragments' listeners receive the holder and position.
 */
package com.elveza.dd.ui.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.view.PureVideoView;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = VideoListAdapter.class.getSimpleName();

    public VideoListAdapter(Context context, List data) {
        super(context, data);
    }

    private boolean shouldTriggerHide = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only ever builds VideoViewHolder instances.
        bindItem((VideoListAdapter.VideoViewHolder) holder, position);
    }

    public VideoViewHolder createItemHolder(ViewGroup root, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ao_fragment, root, false);
        return new VideoViewHolder(view);
    }

    private int currentPos = 0;

    public void bindItem(VideoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemCount() == 0) return;

        Log.d(TAG, "onBindViewHolder, position=" + position + ", mCurrentPos=" + currentPos + ", holder=" + holder);

        Opus opus = (Opus) getItem(position);
        // A null item leaves the holder with whatever the base binding and its previous row left
        // in it.
        if (opus != null) {
            holder.videoPlayer.setPlayer(AppManager.getInstance().getProxyManager());
            // release comes before setVideoSource so a recycled holder drops the video of its
            // previous row before taking the new one.
            holder.videoPlayer.release();
            holder.videoPlayer.setVideoSource(opus.opusUrl, position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Every row is forced to 300 dp tall, whatever height the item layout declares.
            lp.height = DisplayUtils.dpToPx(getContext(), 300);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void setData(List data) {
        shouldTriggerHide = true;
        super.setData(data);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public PureVideoView videoPlayer;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (PureVideoView) itemView.findViewById(R.id.video_player);

            registerClickView(videoPlayer, this);
            registerLongClickView(videoPlayer, this);
        }
    }
}
