/*
 * Reports one watch of an Opus per loop of its video to OpusCommentService. The Opus travels in
 * the player's extras under "opus", written by toBundle and read by fromBundle. The first
 * start-at-zero info event arms the tracker. Each later buffering start at position 0 reports the
 * full duration, and completion reports the current position and disarms it.
 */
package com.elveza.dd.module.player;

import android.os.Bundle;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;
import com.elveza.dd.module.api.OpusCommentService;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WatchTracker implements PlaybackListener {

    private final static String TAG = WatchTracker.class.getSimpleName();

    private OpusCommentService watchStats;
    /**
     * False until the first start-at-zero event; onCompletion sets it back to false.
     */
    private boolean reported;

    public WatchTracker() {
        reported = false;
        watchStats = AppManager.getInstance().getFileCache().getOpusCommentService();
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra, Bundle bundle) {
        // The position comes from "pos" in the bundle, falling back to the player when there is no
        // bundle. A bundle without "pos" yields -1, so no event matches.
        long position = -1;
        if (bundle != null) {
            position = bundle.getLong("pos", -1);
        } else if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        if ((what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == 10005) && position == 0) {
            // The first match only arms the tracker. After that, a buffering start at 0 reports
            // getDuration() and the tracker stays armed for the next loop.
            if (!reported) {
                reported = true;
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                reportWatch(fromBundle(bundle), mediaPlayer.getDuration());
            }
        }
        return false;
    }

    private void reportWatch(Opus opus, long duration) {
        // Nothing is sent without an Opus or its author. The millisecond duration is cut to whole
        // seconds, e.g. 15,500 becomes 15. The response is ignored.
        if (opus == null || opus.author == null) {
            return;
        }
        watchStats.watchOpus(opus.author.userId, opus.opusId, opus.attach, duration / 1000, new ResponseCallback<WatchOpusResponse>() {

            @Override
            public void onSuccess(WatchOpusResponse data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer, Bundle bundle) {
        // An armed tracker reports the current position at completion, then disarms so the next
        // start-at-zero must arm it again.
        if (reported) {
            reported = false;
            reportWatch(fromBundle(bundle), mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onPrepared(int width, int height) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    public static Bundle toBundle(Opus opus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("opus", opus);
        return bundle;
    }

    /**
     * Returns null for a null bundle or one without an "opus" entry.
     */
    public static Opus fromBundle(Bundle bundle) {
        return bundle == null ? null : (Opus) bundle.getSerializable("opus");
    }

}
