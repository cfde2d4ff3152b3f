/*
 * Wraps one IjkMediaPlayer for a url and fans its events out to PlaybackListeners. Playback is
 * driven by flags. play() only starts the native player once it is prepared and a surface is
 * attached; otherwise it records playWhenReady. onPrepared and setSurfaceTexture then call play()
 * again to finish the request. release() and onError drop the native player and hand its release
 * to a background executor; the next prepare() builds a fresh one. WatchTracker reads the playback
 * position that onInfo writes into extras.
 */
package com.elveza.dd.module.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.module.app.AppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer extends IndexHolder implements
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private final static String TAG = VideoPlayer.class.getSimpleName();

    String url;
    int position;

    public IjkMediaPlayer mediaPlayer;
    Bundle extras;
    /**
     * PREPARED marks a play request still waiting; it and PAUSING count as active alongside
     * PLAYING.
     */
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSING = 2;
    private static final int STATE_PREPARED = 3;

    /**
     * Only release() takes this lock.
     */
    private Object lock = new Object();
    private SurfaceTexture surface = null;

    // 是否在准备中
    boolean preparing = false;
    boolean prepared = false;

    // surface是否绑定
    boolean surfaceAttached = false;
    /**
     * Set when play() has to wait; onPrepared and setSurfaceTexture check it and call play()
     * again. pause() and release() clear it.
     */
    boolean playWhenReady = false;

    private List<PlaybackListener> listeners = new ArrayList<>();
    /**
     * A texture seen while the player was missing or already showed it; play() binds it if nothing
     * is attached.
     */
    private SurfaceTexture pendingSurface = null;
    /**
     * The Surface built from the current texture, kept so it can be released when the texture
     * changes.
     */
    private Surface surfaceWrapper = null;

    private Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            prepare();
        }
    };

    public VideoPlayer(String url, int position, int index, Bundle extras) {
        this.url = url;
        this.position = position;
        this.extras = extras;
        this.setIndex(index);
        // The native player is created here. prepare() builds a new one only after release() or
        // onError has nulled this one.
        mediaPlayer = new IjkMediaPlayer();
    }

    /**
     * Duplicates are ignored, so the same tracker or view can register again safely. The list
     * lasts until release() clears it.
     */
    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private boolean dispatchInfo(int what, int extra) {
        boolean handled = false;
        for (PlaybackListener listener : listeners) {
            // The non-short-circuit |= calls every listener even after one returns true.
            handled |= listener.onInfo(mediaPlayer, what, extra, extras);
        }
        return handled;
    }

    private void notifyPrepared(int width, int height) {
        for (PlaybackListener listener : listeners) {
            listener.onPrepared(width, height);
        }
    }

    private void notifySeekComplete() {
        for (PlaybackListener listener : listeners) {
            listener.onSeekComplete();
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        for (PlaybackListener listener : listeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    private void notifyCompletion() {
        for (PlaybackListener listener : listeners) {
            listener.onCompletion(mediaPlayer, extras);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Passing null marks the surface detached at once, even when the method returns early
        // below.
        if (surfaceTexture == null) {
            surfaceAttached = false;
        }
        // A new texture is wrapped and handed to the player before the previous wrapper is
        // released.
        if (surface != surfaceTexture && mediaPlayer != null) {
            Surface previous = surfaceWrapper;
            if (surfaceTexture != null) {
                surfaceWrapper = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surfaceWrapper);
            } else {
                surfaceWrapper = null;
                mediaPlayer.setSurface(null);
            }
            if (previous != null) {
                previous.release();
            }
            surface = surfaceTexture;
        } else {
            // The same texture again, or no native player: the texture is only remembered for
            // play() to bind later.
            if (surface == surfaceTexture || mediaPlayer == null) {
                pendingSurface = surfaceTexture;
                return;
            }
        }
        surfaceAttached = surfaceTexture != null;
        // A new texture also starts preparing; load() does nothing while a prepare is already
        // underway.
        if (surfaceTexture != null) {
            load();
        }
        if (playWhenReady) {
            play();
        }
    }

    public void prepare() {
        // Nothing happens for a missing or empty url, or while a prepare is pending. The flag is
        // cleared only by release(), onError or a failure below.
        if (url == null || StringUtils.isEmpty(url) || preparing) {
            return;
        }
        try {
            boolean isNewPlayer = false;
            // Only release() and onError leave mediaPlayer null. Otherwise the native player made
            // in the constructor is reused.
            if (mediaPlayer == null) {
                isNewPlayer = true;
                mediaPlayer = new IjkMediaPlayer();
            }
            preparing = true;
            mediaPlayer.setDataSource(proxyUrl(url));
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The player loops, and the data source goes through the cache proxy when one exists.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            // 新创建的 mediaPlayer 实例需要绑定已有的 surface
            // 稍后 onPrepared 时可进入 play 流程开始播放
            if (surface != null) {
                // release() also clears surface, so a surface can still be set here only after
                // onError.
                if (isNewPlayer) {
                    mediaPlayer.setSurface(surfaceWrapper);
                }
            }
        } catch (IOException e) {
            // Clearing preparing on any of these failures lets a later prepare() or play() try
            // again.
            preparing = false;
            e.printStackTrace();
        } catch (NullPointerException e) {
            preparing = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            preparing = false;
            e.printStackTrace();
        }
    }

    public void load() {
        prepare();
    }

    /**
     * Falls back to the raw url when no proxy server has been created.
     */
    private String proxyUrl(String url) {
        if (PlayerManager.getProxy() != null) {
            return PlayerManager.getProxy().getProxyUrl(url);
        }
        return url;
    }

    public void play() {
        // Not yet preparing: record the request and start preparing. onPrepared will call play()
        // again.
        if (!preparing) {
            playWhenReady = true;
            state = STATE_PREPARED;
            load();
            return;
        } else if (!prepared) {
            playWhenReady = true;
            state = STATE_PREPARED;
            return;
        }
        // Prepared but no surface: bind a pending texture if there is one; otherwise wait for
        // setSurfaceTexture to call play().
        if (!surfaceAttached) {
            if (pendingSurface == null || mediaPlayer == null) {
                playWhenReady = true;
                state = STATE_PREPARED;
                return;
            }
            mediaPlayer.setSurface(new Surface(pendingSurface));
            surfaceAttached = true;
            pendingSurface = null;
        }
        // PLAYING is left as it is. From IDLE playback first seeks to 0; PAUSING and PREPARED
        // resume from the current position.
        if (state == STATE_IDLE || state == STATE_PAUSING || state == STATE_PREPARED) {
            boolean fromStart = false;
            if (state == STATE_IDLE) {
                fromStart = true;
            }
            state = STATE_PLAYING;
            try {
                if (fromStart) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        // Cleared first so that a later onPrepared or surface attach does not start playback.
        playWhenReady = false;
        if (state == STATE_PLAYING) {
            state = STATE_PAUSING;
            if (mediaPlayer != null) {
                // The native pause is only issued when the native player reports that it is
                // playing.
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The volume is set on both channels and not stored, so a player built later by prepare() does
     * not receive it.
     */
    public void setMuted(boolean muted) {
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (mediaPlayer != null) {
                // Completion is sent before the listeners are cleared below, so trackers see the
                // end of a started playback.
                mediaPlayer.setSurface(null);
                if (state != STATE_IDLE) {
                    notifyCompletion();
                }
                state = STATE_IDLE;
                preparing = false;
                prepared = false;
                playWhenReady = false;
                firstFrameRendered = false;
                pendingSurface = null;
                // The native release runs on the secondary executor, off the caller's thread. The
                // field is nulled at once so the next prepare() builds a new player.
                final IMediaPlayer playerToRelease = mediaPlayer;
                AppManager.getInstance().getSecondaryConfig().execute(new Runnable() {
                    @Override
                    public void run() {
                        playerToRelease.release();
                    }
                });
                mediaPlayer = null;
            }
            surface = null;
            surfaceAttached = false;
            listeners.clear();
        }
    }

    /**
     * Set by the rendering-start info event and cleared only by release().
     */
    private boolean firstFrameRendered = false;

    public boolean hasRenderedFirstFrame() {
        return firstFrameRendered;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {
        long position = iMediaPlayer.getCurrentPosition();
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            firstFrameRendered = true;
        }
        // The current position is stored under "pos" before dispatch, so WatchTracker reads it
        // from the bundle.
        if (extras != null) {
            extras.putLong("pos", position);
        }
        dispatchInfo(what, arg2);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        prepared = true;
        notifyPrepared(iMediaPlayer.getVideoWidth(), iMediaPlayer.getVideoHeight());
        // A waiting play request goes on to start; otherwise the native player is paused until
        // play() is called.
        if (playWhenReady) {
            play();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        notifySeekComplete();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i2, int i3, int i4) {
        // Only the first two arguments, width and height, are passed on.
        notifyVideoSizeChanged(i, i2);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isActive() {
        return state != STATE_IDLE;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
        // preparing and prepared are cleared and the failed player is dropped, so a later prepare()
        // retries with a fresh player. state is left as it is.
        preparing = false;
        prepared = false;
        if (mediaPlayer != null) {
            // Completion is sent here, with the failed player, because returning true stops the
            // player from sending it after the field is nulled.
            notifyCompletion();
            final IMediaPlayer playerToRelease = mediaPlayer;
            mediaPlayer = null;
            AppManager.getInstance().getSecondaryConfig().execute(new Runnable() {
                @Override
                public void run() {
                    playerToRelease.release();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        notifyCompletion();
    }

}
