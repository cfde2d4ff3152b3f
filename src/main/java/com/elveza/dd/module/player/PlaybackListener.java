/*
 * Callbacks a VideoPlayer fans out to each registered listener: seek done, completion and info
 * events with the player and its extras bundle, and the prepared and changed video size.
 */
package com.elveza.dd.module.player;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlaybackListener {

    void onSeekComplete();

    void onCompletion(IMediaPlayer mediaPlayer, Bundle extras);

    boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra, Bundle bundle);

    void onPrepared(int width, int height);

    void onVideoSizeChanged(int width, int height);

}
