/*
 * Shows a list of Opus items as rows that each inflate item_ao_fragment and hold one
 * PureVideoView, all bound to the player returned by AppManager's getProxyManager. Binding
 * attaches that player, releases the row's view, hands it the item's opusUrl with its position and
 * fixes the row at 300 dp. The position-based methods find a bound row through getViewHolder and
 * do nothing, or return false, when it gives null, so callers may pass positions whose rows are
 * not bound.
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

/**
 * Adapter for a list of Opus items, each row holding one PureVideoView that is bound to the player
 * shared through AppManager.
 */
public class AOFragment1Adapter extends BaseRecyclerAdapter<Opus, AOFragment1Adapter.ViewHolder> {
    private static final String TAG = AOFragment1Adapter.class.getSimpleName();

    /**
     * Set back to true on each setData call before the base adapter takes the new list.
     */
    private boolean mIsFirstTime = true;
    /**
     * Last position given to setCurrentPos; during binding it is only written to the log.
     */
    private int mCurrentPos = 0;

    public AOFragment1Adapter(Context context, List<Opus> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ao_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Leaves the row untouched when the list is empty, so no item lookup happens.
        if (getItemCount() == 0) {
            return;
        }
        Log.d(TAG, "onBindViewHolder, position=" + position + ", mCurrentPos=" + mCurrentPos + ", holder=" + holder);

        Opus item = getItem(position);
        if (item != null) {
            holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());
            // Release comes after the shared player is attached and before the new source, so a
            // recycled holder is reset before it is pointed at this item's opusUrl.
            holder.videoView.release();
            holder.videoView.setVideoSource(item.opusUrl, position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Fixed row height converted from dp to pixels for the current screen, e.g. 300 dp
            // becomes 600 px at density 2.
            lp.height = DisplayUtils.dpToPx(getContext(), 300);
            holder.itemView.setLayoutParams(lp);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public PureVideoView videoView;
        ViewHolder(View itemView) {
            super(itemView);

            videoView = (PureVideoView) itemView.findViewById(R.id.video_player);

            // Clicks and long clicks on the video view are routed through the base adapter's item
            // listeners for this holder.
            setOnItemClickListenerFor(videoView, this);
            setOnItemLongClickListenerFor(videoView, this);
        }
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
        ViewHolder viewHolder = getViewHolder(mCurrentPos);
        if (viewHolder == null) {
            return;
        }
        if (!viewHolder.videoView.isPaused()) {
        }
    }

    @Override
    public void setData(List<Opus> newData) {
        mIsFirstTime = true;
        super.setData(newData);
    }

    public void startPlay(int pos) {
        // Playback is not started from here
        ViewHolder viewHolder = getViewHolder(pos);
    }

    /**
     * Negative positions return false without a lookup; a position with no bound holder also gives
     * false.
     */
    public boolean isPlaying(int pos) {
        if (pos < 0) {
            return false;
        }
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return false;
        }
        return viewHolder.videoView.isPlaying();
    }

    public boolean isIsThumbViewShow(int pos) {
        if (pos < 0) {
            return false;
        }
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return false;
        }
        return viewHolder.videoView.isThumbShown();
    }

    /**
     * Ends the row's video with release; byClickPause does not change the outcome.
     */
    public void stopPlay(int pos, boolean byClickPause) {
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoView.release();
    }

    /**
     * Calls stopPlayer where stopPlay calls release; otherwise the two methods behave the same.
     */
    public void pausePlay(int pos, boolean byClickPause) {
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoView.stopPlayer();
    }
}
