/*
 * Callbacks a video task sends to its observers; info and stop events also carry an extra Bundle.
 */
package com.elveza.dd.module.video;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoPlayListener {

    void onSeekComplete();

    void onPrepared(int width, int height);

    void onVideoSizeChanged(int width, int height);

    boolean onInfo(IMediaPlayer mp, int what, int extra, Bundle extraInfo);

    void onVideoStoped(IMediaPlayer mp, Bundle extraInfo);
}
