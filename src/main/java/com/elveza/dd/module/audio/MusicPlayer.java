/*
 * Plays one audio URL at a time through a single MediaPlayer held by an enum singleton, and
 * reports play, pause, stop, completion, error and progress events to registered listeners. init
 * must run first to create the player, the main-thread handler and the listener list; destroy
 * clears them again. Playback runs play, then prepareAsync, then onPrepared, then start, and while
 * playing the inner callback polls the position every 17 ms on the main looper. The flags
 * isPrepared, isPaused and isPlaying carry state between these steps.
 */
package com.elveza.dd.module.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elveza.dd.module.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

public enum MusicPlayer {
    I;

    public static final MusicPlayer INSTANCE = I;

    private String url = "";
    private boolean isPlaying;
    private boolean isPrepared;
    private boolean isPaused;
    /**
     * Position in milliseconds; seekTo only stores it here and start applies it, while during
     * playback the poll overwrites it on each tick.
     */
    private int currentProgress;
    private MediaPlayer player;
    private PlayerCallback playerCallback;
    private Handler handler;
    private List<PlayerListener> listeners;
    /**
     * Caller-set value passed to onPlayRequested and reset to 0 by stop and destroy.
     */
    private int index;

    /**
     * 初始化播放器
     */
    public void init() {
        // Each part is created only when missing, so calling init again keeps the current player,
        // and calling it after destroy builds new ones.
        if (player == null) {
            try {
                player = new MediaPlayer();
                playerCallback = new PlayerCallback();
                player.setOnPreparedListener(playerCallback);
                player.setOnCompletionListener(playerCallback);
                player.setOnErrorListener(playerCallback);
            } catch (Exception e) {
                e.printStackTrace();
                player = null;
            }
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void addListener(PlayerListener l) {
        // Does nothing before init or after destroy, when the list is null.
        if (listeners != null) {
            listeners.add(l);
        }
    }

    public void removeListener(PlayerListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public void seekTo(int progress) {
        this.currentProgress = progress;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 获取音乐时长
     */
    public int getDuration() {
        if (player == null || !isPrepared) {
            return 0;
        } else {
            return player.getDuration();
        }
    }

    /**
     * 获取当前音乐播放时间
     */
    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 播放音乐
     */
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            boolean isNew = false;
            isPlaying = true;
            isPaused = false;

            // A different URL starts a fresh preparation from position 0; the same URL resumes
            // from currentProgress if it is already prepared.
            if (!url.equals(this.url)) {
                isNew = true;
            }
            this.url = url;

            // Listeners hear the request before preparation starts; this loop needs init to have
            // run, as it sits outside the try.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPlayRequested(this.url, index);
            }
            try {
                if (isNew) {
                    isPrepared = false;
                    handler.removeCallbacks(playerCallback);
                    currentProgress = 0;
                    // reset returns the player to its idle state, which setDataSource requires;
                    // the request goes through the PlayerManager proxy URL rather than the raw
                    // one.
                    player.reset();
                    player.setDataSource(PlayerManager.getProxy().getProxyUrl(url));
                    player.prepareAsync();
                } else {
                    if (isPrepared) {
                        start();
                    } else {
                        // For example, after onError resets the player and clears isPrepared,
                        // replaying the same URL lands here and sets the source again.
                        player.setDataSource(PlayerManager.getProxy().getProxyUrl(url));
                        player.prepareAsync();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放
     */
    private void start() {
        try {
            // Nothing happens unless preparation has finished and the player is not already
            // running, so repeated calls do not restart playback or double-post the poll.
            if (isPrepared && !player.isPlaying()) {
                if (player.getCurrentPosition() != currentProgress) {
                    player.seekTo(currentProgress);
                }

                player.start();


                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPlaybackStarted(url, player.getDuration());
                }

                // Starts the progress poll; PlayerCallback.run re-posts itself every 17 ms until
                // removeCallbacks is called.
                handler.postDelayed(playerCallback, 17);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player != null) {
            try {
                // isPaused is set even when not playing, so a preparation still in progress will
                // not auto-start in onPrepared.
                isPaused = true;
                handler.removeCallbacks(playerCallback);
                if (isPlaying) {
                    isPlaying = false;
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPaused(url);
                    }

                    player.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (player != null) {
            try {
                isPaused = true;
                isPrepared = false;
                handler.removeCallbacks(playerCallback);
                // url is cleared before listeners are told, so onStopped always receives an empty
                // string.
                url = "";
                currentProgress = 0;
                index = 0;

                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onStopped(url);
                }

                if (isPlaying) {
                    isPlaying = false;
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放器资源释放
     */
    public void destroy() {
        try {
            isPlaying = false;
            isPaused = false;
            isPrepared = false;
            if (handler != null && playerCallback != null) {
                handler.removeCallbacks(playerCallback);
            }

            if (player != null) {
                player.release();
                // Once the player is dropped, init must run again before the next play.
                player = null;
            }

            handler = null;
            playerCallback = null;

            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            url = "";
            currentProgress = 0;
            index = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PlayerCallback implements MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener, Runnable {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                isPrepared = true;
                // Auto-starts only if no pause or stop came in while preparing.
                if (!isPaused) {
                    start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            handler.removeCallbacks(playerCallback);
            isPlaying = false;
            isPrepared = false;
            // Resets to idle and clears isPrepared so a later play of the same URL sets the source
            // again; returning true marks the error as handled, so onCompletion is not also
            // called.
            mediaPlayer.reset();
            currentProgress = 0;
            for (int j = 0; j < listeners.size(); j++) {
                listeners.get(j).onError();
            }
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            handler.removeCallbacks(playerCallback);
            isPlaying = false;
            // Rewinding to 0 while isPrepared stays true lets a later play of the same URL restart
            // from the beginning through start.
            currentProgress = 0;

            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onCompleted(url);
            }
        }

        @Override
        public void run() {
            // Stops re-posting once destroy has released the player.
            if (player != null) {
                currentProgress = player.getCurrentPosition();
                if (listeners != null && listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onProgress(url, currentProgress);
                    }
                }
                handler.postDelayed(playerCallback, 17);
            }
        }
    }


    /**
     * Every callback has an empty default, so listeners override only the events they need.
     */
    public static abstract class PlayerListener {
        public void onPlayRequested(String url, int i) {
        }

        public void onPlaybackStarted(String url, int duration) {
        }

        public void onPaused(String url) {
        }

        public void onStopped(String url) {
        }

        public void onCompleted(String url) {
        }

        public void onProgress(String url, int progress) {
        }

        public void onError() {

        }
    }
}
