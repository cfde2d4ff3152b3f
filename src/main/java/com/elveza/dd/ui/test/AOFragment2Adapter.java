/*
 * Shows a list of Opus items as rows that inflate item_ao_fragment1, each holding one
 * PureVideoView tied to the player from AppManager's getProxyManager. Each bind attaches that
 * player, releases the view, sets the item's opusUrl with its position and makes the row 300 dp
 * tall. Callers drive playback and view state by position: every position-based method fetches the
 * holder with getViewHolder and returns early, or returns false, when that gives null.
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
 * Adapter for a list of Opus items, inflating item_ao_fragment1; each row holds one PureVideoView
 * bound to the shared player from AppManager.
 */
public class AOFragment2Adapter extends BaseRecyclerAdapter<Opus, AOFragment2Adapter.ViewHolder> {
    private static final String TAG = AOFragment2Adapter.class.getSimpleName();

    /**
     * Reset to true whenever setData replaces the list.
     */
    private boolean mIsFirstTime = true;
    /**
     * Position last passed to setCurrentPos, written into the bind log.
     */
    private int mCurrentPos = 0;

    public AOFragment2Adapter(Context context, List<Opus> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ao_fragment1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Stops before any item lookup when the list is empty.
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
            // 300 dp becomes pixels for the current screen, e.g. 900 px at density 3.
            lp.height = DisplayUtils.dpToPx(getContext(), 300);
            holder.itemView.setLayoutParams(lp);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public PureVideoView videoView;
        ViewHolder(View itemView) {
            super(itemView);

            videoView = (PureVideoView) itemView.findViewById(R.id.video_player);

            // Both click kinds on the video view report this holder through the base adapter's
            // listeners.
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

    /**
     * Forwards the hide-trigger flag to the row's video view; a no-op when the position has no
     * bound holder.
     */
    public void setShoudTriggerHide(int pos, boolean shouldTrigger) {
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return;
        }
        Log.d(TAG, "setShoudTriggerHide, position=" + pos);
        viewHolder.videoView.setShoudTriggerHide(shouldTrigger);
    }

    public void startPlay(int pos) {
        // Playback is not started from here
        ViewHolder viewHolder = getViewHolder(pos);
    }

    public boolean isPlaying(int pos) {
        // Negative positions give false before getViewHolder is called.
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
     * Uses stopPlayer where stopPlay uses release.
     */
    public void pausePlay(int pos, boolean byClickPause) {
        ViewHolder viewHolder = getViewHolder(pos);
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoView.stopPlayer();
    }

    /**
     * Asks the bound row's video view to make sure its texture view exists; does nothing when no
     * holder is bound.
     */
    public void ensureRenderView(int position) {
        ViewHolder viewHolder = getViewHolder(position);
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoView.ensureTextureView();
    }
}
