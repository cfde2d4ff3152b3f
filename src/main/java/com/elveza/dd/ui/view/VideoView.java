/*
 * Plays one looping video from a URI with an Android MediaPlayer drawn into this TextureView,
 * sized to fit the screen while keeping the video's aspect ratio. Playback needs a created player,
 * a finished asynchronous prepare and an available surface. startPlayback records a pending
 * request when any of these is missing, and onPrepared and onSurfaceTextureAvailable resume it
 * once the missing piece arrives. Changing the URI or calling resetPlayer tears the player down on
 * a background executor, and a caller-supplied thumbnail stays visible until the first frame
 * renders.
 */
package com.elveza.dd.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.utils.DisplayUtils;

import java.io.IOException;

public class VideoView extends TextureView implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    private static final String TAG = VideoView.class.getSimpleName();

    private Uri videoUri;
    // 播放状态：0 初始，1 播放中，2 暂停
    private int playState;

    // 是否创建了player，如果创建了，则不再重复创建
    private boolean playerCreated = false;
    // 是否已经准备了播放
    private boolean mediaPrepared = false;
    /**
     * Set and cleared only by the surface texture callbacks; startPlayback waits while it is
     * false.
     */
    private boolean surfaceReady = false;
    /**
     * Records a start request made before the player was ready. Pause, release and surface loss
     * clear it, so a prepare finishing later does not start playback the user stopped.
     */
    private boolean pendingPlay = false;

    private int position = 0;

    /**
     * Kept so the previous Surface wrapper can be released when a new one replaces it.
     */
    private Surface playerSurface;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.setSurfaceTextureListener(this);
    }

    public void setUri(Uri uri) {
        // A null or unchanged URI is ignored, so repeated calls do not restart the video.
        if (uri != null && !uri.equals(videoUri)) {
            this.videoUri = uri;
            resetPlayer();
        }
    }

    public int mode = 0;
    public MediaPlayer mediaPlayer = null;

    private View thumbView;
    private boolean thumbVisible = true;

    // 恢复播放前的缩略图，必须显式设置
    public void setThumbView(View view) {
        thumbView = view;
    }

    public void prepareMediaPlayer() {
        // Once a player exists, further calls do nothing until releasePlayer clears the flag.
        if (playerCreated)
            return;

        this.setScaleX(1.0001f);
        this.setScaleY(1.0001f);

        SurfaceTexture surface = getSurfaceTexture();

        // Without a surface texture nothing is created and playerCreated stays false, so the call
        // is effectively retried from onSurfaceTextureAvailable.
        if(surface == null) return;

        releasePlayer();
        playerCreated = true;
        mediaPlayer = new MediaPlayer();

        if (playerSurface != null) {
            playerSurface.release();
        }
        Surface s = new Surface(surface);
        playerSurface = s;

        // With a null URI the player is created and flagged but never prepared, so startPlayback
        // keeps waiting until setUri releases it.
        if (videoUri != null) {
            try {
                mediaPlayer.setDataSource(this.videoUri.toString());
                mediaPlayer.setSurface(s);

                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnVideoSizeChangedListener(this);

                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                // Prepares asynchronously; onPrepared later sets mediaPrepared and resumes any
                // pending start.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // After an IOException the player is released, so a later call can try again from
                // scratch.
                releasePlayer();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void attachSurface() {
        if (mediaPlayer != null && getSurfaceTexture() != null) {
            // The new Surface is set on the player before the old one is released, so the player
            // never points at a released surface.
            Surface s = new Surface(getSurfaceTexture());
            mediaPlayer.setSurface(s);
            if (playerSurface != null) {
                playerSurface.release();
            }
            playerSurface = s;
        } else if (mediaPlayer != null && getSurfaceTexture() == null) {
            mediaPlayer.setSurface(null);
        }
    }

    private void detachSurface() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    public void startPlayback() {
        boolean start = false;
        // 播放器没有生成
        if (!playerCreated) {
            this.pendingPlay = true;
            // Only this branch starts creating the player; the other two waits are resumed by
            // onPrepared or onSurfaceTextureAvailable.
            prepareMediaPlayer();
            return;
        } else if (!mediaPrepared) {
            this.pendingPlay = true;
            return;
        } else if (!surfaceReady) {
            this.pendingPlay = true;
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // State 1 does nothing here. From 0, playback seeks to the start; from 2, it resumes where
        // it was paused.
        if (playState == 0 || playState == 2) {
            if (playState == 0) {
                start = true;
            }

            playState = 1;

            try {
                if (start) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pausePlayback() {
        this.pendingPlay = false;
        if (playState == 1) {
            playState = 2;
            // The state becomes 2 even when the player was not actually playing, so the next
            // startPlayback resumes without seeking.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public View getShowView() {
        return this;
    }

    /**
     * A zero-length array used only as the monitor for releasePlayer.
     */
    private final int[] surfaceLock = new int[0];

    private void releasePlayer() {
        synchronized (surfaceLock) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Copied so the background task keeps the old player while the field is cleared
                // right away.
                final MediaPlayer player = mediaPlayer;

                // reset and release run on the app's executor rather than on the calling thread.
                AppManager.getInstance().getConfig().execute(new Runnable() {
                    @Override
                    public void run() {
                        player.reset();
                        player.release();
                    }
                });
                mediaPlayer = null;
                // Every flag returns to its initial value, so the next startPlayback begins again
                // from player creation.
                playState = 0;
                playerCreated = false;
                mediaPrepared = false;
                this.pendingPlay = false;
                showThumb();
            }
        }
    }

    private void showThumb() {
        if(!thumbVisible && thumbView != null) {
            thumbVisible = true;
            thumbView.setVisibility(VISIBLE);
        }
    }

    public void resetPlayer() {
        releasePlayer();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        this.mediaPrepared = true;
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        int width = DisplayUtils.getScreenWidth(getContext());
        int height = DisplayUtils.getScreenHeight(getContext());
        // 设置 videoView 或者 player 的尺寸
        float videoProportion = (float) videoWidth / (float) videoHeight;
        float screenProportion = (float) width / (float) height;
        if (videoProportion > screenProportion) {
            //取屏幕的宽为显示宽度,计算此时的高
            height = (int)((float) width / videoProportion);
        } else {
            //取屏幕的高为显示高度,计算此时的宽
            width = (int)((float) height * videoProportion);
        }
        // 设置video的显示大小
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);

        // Completes a start that was requested before preparation finished.
        if (pendingPlay) {
            startPlayback();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is marked ready and attached first; prepareMediaPlayer then creates the
        // player if none exists, and a pending start proceeds.
        surfaceReady = true;
        attachSurface();
        prepareMediaPlayer();
        if(pendingPlay) {
            startPlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing pendingPlay and pausing to state 2 means a surface that returns does not resume
        // playback on its own. Returning true lets TextureView release the texture.
        surfaceReady = false;
        this.pendingPlay = false;
        detachSurface();
        pausePlayback();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The thumbnail is hidden only once playback has actually been started, so rendering
        // before any start leaves it in place.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && playState != 0) {
            hideThumb();
        }
        return true;
    }

    private void hideThumb() {
        if(thumbVisible && thumbView != null) {
            thumbVisible = false;
            thumbView.setVisibility(INVISIBLE);
        }
    }
}
