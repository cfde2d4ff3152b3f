/*
 * Records the URL from every player callback and forwards pause, completion and error to the
 * single abstract onStopped.
 */
package com.elveza.dd.ui.common;

import com.elveza.dd.module.audio.MusicPlayer;

/**
 * Turns pause, end and error into a single onStopped callback.
 */
public abstract class OnMusicStopListener extends MusicPlayer.PlayerListener {

    private String url;

    @Override
    public void onPlayRequested(String url, int index) {
        this.url = url;
    }

    @Override
    public void onPlaybackStarted(String url, int duration) {
        this.url = url;
    }

    @Override
    public void onPaused(String url) {
        this.url = url;
        onStopped(url);
    }

    @Override
    public abstract void onStopped(String url);

    @Override
    public void onCompleted(String url) {
        this.url = url;
        onStopped(url);
    }

    @Override
    public final void onProgress(String url, int progress) {
        this.url = url;
    }

    @Override
    public final void onError() {
        // onError carries no URL, so the last one recorded is reported; it is null if no earlier
        // callback ran.
        onStopped(url);
    }
}
