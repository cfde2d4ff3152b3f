/*
 * Wraps one MediaPlayer for one uri and tracks three flags: loaded (data source set and
 * prepareAsync started), prepared, and surface attached. startVideoPlay starts playback only when
 * all three hold. Otherwise it sets shouldPlayAfterPrepare, and onPrepared and setDisplay retry
 * the start while that flag is set. release frees the player and resets the flags, and a later
 * loadVideo builds a new player that reuses the kept Surface. One listener receives the prepare,
 * seek and size events.
 */
package com.elveza.dd.module.video;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class VideoTask extends AbsVideoTask implements MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = VideoTask.class.getSimpleName();

    public static final int IDLE = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;

    /**
     * Only startVideoPlay, pauseVideoPlay and release change this state.
     */
    private int mPlayState = IDLE;

    /**
     * Only release takes this lock.
     */
    private Object mLock = new Object();

    /**
     * mCurrentSurface is the texture last given and mSurface is the Surface wrapping it. release
     * keeps both for the next player.
     */
    private SurfaceTexture mCurrentSurface = null;
    private Surface mSurface = null;

    String mUri;
    int position;
    public MediaPlayer mMediaPlayer;

    boolean mIsVideoLoaded = false;
    boolean mIsVideoReadyToBePlayed = false;
    boolean mIsSurfaceReady = false;
    boolean shouldPlayAfterPrepare = false;
    private VideoPlayListener listener;

    public VideoTask(String uri, int position, int viewHashCode) {
        mUri = uri;
        this.position=position;
        this.viewHashCode = viewHashCode;
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * A single listener; each call replaces the previous one.
     */
    public void setListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    public void setDisplay(SurfaceTexture surface) {
        // Passing the same texture again creates no new Surface and triggers no reload.
        if (mCurrentSurface == surface) {
            return;
        }

        // After release, the call is dropped and the new texture is not recorded.
        if (mMediaPlayer == null) {
            return;
        }

        // The new Surface is attached before the old one is released, so the player never holds a
        // released Surface.
        Surface previous = mSurface;
        if (surface != null) {
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
        } else {
            mSurface = null;
            mMediaPlayer.setSurface(null);
        }
        if (previous != null) {
            previous.release();
        }
        mCurrentSurface = surface;
        mIsSurfaceReady = surface != null;

        // loadVideo does nothing if already loaded, so this only starts loading for a task that is
        // not loaded yet.
        loadVideo();

        // Retries a start that was waiting for the surface.
        if (shouldPlayAfterPrepare) {
            startVideoPlay();
        }
    }

    public void loadVideo() {

        if (mUri == null || mIsVideoLoaded) {
            return;
        }

        try {
            // After release, the new player gets the kept Surface, which may be null.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setSurface(mSurface);
            }

            // Set before the data source so that repeated calls from setDisplay and startVideoPlay
            // return early. onError, release and a failed data source clear it again.
            mIsVideoLoaded = true;
            mMediaPlayer.setDataSource(mUri);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // With looping on, playback wraps to the start instead of ending.
            mMediaPlayer.setLooping(true);

            // Returns at once; onPrepared later sets mIsVideoReadyToBePlayed.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            mIsVideoLoaded = false;
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Trace before any surface is attached: the first call sets the flag and loads. onPrepared
     * calls this again, finds no surface and keeps the flag. setDisplay then makes the surface
     * ready and calls this again, which starts playback.
     */
    public void startVideoPlay() {
        if (!mIsVideoLoaded) {
            shouldPlayAfterPrepare = true;
            loadVideo();
        } else if (!mIsVideoReadyToBePlayed) {
            shouldPlayAfterPrepare = true;
        } else if (!mIsSurfaceReady) {
            shouldPlayAfterPrepare = true;
        } else {
            boolean isFirstPlay = false;
            // A call while already in PLAY is ignored. From IDLE playback seeks to 0; from PAUSE
            // it resumes where it stopped.
            if (mPlayState == IDLE || mPlayState == PAUSE) {
                if (mPlayState == IDLE) {
                    isFirstPlay = true;
                }
                mPlayState = PLAY;
                try {
                    if (isFirstPlay) {
                        mMediaPlayer.seekTo(0);
                    }


                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void pauseVideoPlay() {
        // Clearing the flag cancels a pending start, so a later onPrepared or setDisplay will not
        // begin playback.
        shouldPlayAfterPrepare = false;
        if (mPlayState == PLAY) {
            mPlayState = PAUSE;
            // The state becomes PAUSE even when the player was not actually playing.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void release() {
        synchronized (mLock) {
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Resetting the flags makes the next loadVideo redo the full setup on a new
                // player.
                mPlayState = IDLE;
                mIsVideoLoaded = false;
                mIsVideoReadyToBePlayed = false;
                shouldPlayAfterPrepare = false;
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public void stopPlay() {
        release();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    private String runTimeInfo() {
        return ", position=" + position + ", mIsVideoLoaded=" + mIsVideoLoaded + ", mIsVideoReadyToBePlayed=" + mIsVideoReadyToBePlayed + ", mIsSurfaceReady=" + mIsSurfaceReady + ", shouldPlayAfterPrepare=" + shouldPlayAfterPrepare + ", mPlayState=" + mPlayState;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mIsVideoReadyToBePlayed = true;
        if (listener != null) {
            listener.onPrepared(mp.getVideoWidth(),mp.getVideoHeight());
        }
        if (shouldPlayAfterPrepare) {

            startVideoPlay();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width,height);
        }
    }

    public boolean isPlaying() {
        return mPlayState == PLAY;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A player in the error state takes no new data source, so it is released: a later
        // loadVideo runs again on a fresh MediaPlayer with the kept surface.
        release();
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are not forwarded to the listener.
        return false;
    }



    /**
     * Same effect as setListener.
     */
    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        listener = videoPlayListener;
    }
}
