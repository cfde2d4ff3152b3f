/*
 * Reports watched videos to the song-operation server, reading the Opus from the "opus" entry of
 * the task's extra Bundle. hasStarted turns true at the first buffering start at position 0. Each
 * later buffering start at position 0 reports the full duration, and a stop after a start reports
 * the current position and clears the flag.
 */
package com.elveza.dd.module.video;

import android.os.Bundle;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaSongOperationServerApi;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WatchOpusHelper implements VideoPlayListener {
    private static final String TAG = WatchOpusHelper.class.getSimpleName();
    private boolean hasStarted = false;

    private TuyaSongOperationServerApi mSongOperationServerApi = TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi();

    public static Bundle genExtraInfo(Opus opus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("opus", opus);
        return bundle;
    }

    public static Opus getExtraInfo(Bundle bundle) {
        // A null bundle gives null, which watchOpus then skips.
        return bundle == null ? null : (Opus) bundle.getSerializable("opus");
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPrepared(int width, int height) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra, Bundle extraInfo) {
        // Only buffering starts at position 0 count; starts mid-video are ignored.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START && mp.getCurrentPosition() == 0) {
            if (!hasStarted) {
                hasStarted = true;
            } else {
                Opus opus = getExtraInfo(extraInfo);
                // hasStarted stays true, so each further buffering start at 0 reports again.
                watchOpus(opus, mp.getDuration());
            }
        }
        return false;
    }

    /**
     * Nothing is sent without an opus or a logged-in user. The milliseconds are divided into whole
     * seconds, so 95,400 becomes 95. The server's reply is ignored.
     */
    private void watchOpus(Opus opus, long duration) {
        if (opus != null && LoginPref.getUserInfo() != null) {
            mSongOperationServerApi.watchOpus(LoginPref.getUserInfo().userId, opus.opusId, opus.attach, duration / 1000, new TuyaServerCommonCallback<WatchOpusResponse>() {
                @Override
                public void onSuccess(WatchOpusResponse response) {
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void onVideoStoped(IMediaPlayer mp, Bundle extraInfo) {
        if (hasStarted) {
            hasStarted = false;
            Opus opus = getExtraInfo(extraInfo);
            watchOpus(opus, mp.getCurrentPosition());
        }
    }
}
