/*
 * Adapts MusicPlayer.PlayerListener so subclasses only implement onStopped: pause, completion and
 * error all end up there, while the other callbacks just remember the latest path. onProgress and
 * onError are final, so subclasses cannot intercept them.
 */
package com.elveza.dd.ui.common;

import com.elveza.dd.module.audio.MusicPlayer;

/**
 * 对{@link com.elveza.dd.module.audio.MusicPlayer.PlayerListener}更方便用户使用的包装类
 */
public abstract class SimpleMusicPlayerListener extends MusicPlayer.PlayerListener {

    /**
     * Last path seen by any callback. onError has no path argument of its own and uses it.
     */
    private String currentPath;

    @Override
    public void onPlayRequested(String path, int position) {
        currentPath = path;
    }

    @Override
    public void onPlaybackStarted(String path, int duration) {
        currentPath = path;
    }

    @Override
    public void onPaused(String path) {
        currentPath = path;
        onStopped(path);
    }

    @Override
    public void onCompleted(String path) {
        currentPath = path;
        onStopped(path);
    }

    @Override
    public final void onProgress(String path, int progress) {
        currentPath = path;
    }

    /**
     * Passes currentPath, which is still null if no other callback has run yet.
     */
    @Override
    public final void onError() {
        onStopped(currentPath);
    }


    @Override
    public abstract void onStopped(String path);
}
