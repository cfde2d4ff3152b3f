package com.elveza.dd.ui.common;

import com.elveza.dd.module.audio.MusicPlayer;

/**
 * Turns pause, end and error into a single onStop callback.
 */
public abstract class OnMusicStopListener extends MusicPlayer.Listener {

    /**
     * Last URL seen, kept because onError gets none. It is null if no earlier callback arrived.
     */
    private String url;

    @Override
    public void onSwitch(String url, int index) {
        this.url = url;
    }

    @Override
    public void onStart(String url, int duration) {
        this.url = url;
    }

    @Override
    public void onPause(String url) {
        this.url = url;
        onStop(url);
    }

    @Override
    public abstract void onStop(String url);

    @Override
    public void onEnd(String url) {
        this.url = url;
        onStop(url);
    }

    @Override
    public final void onProgress(String url, int progress) {
        this.url = url;
    }

    @Override
    public final void onError() {
        onStop(url);
    }
}
