/*
 * Wraps one media player for a single video URI and moves it through the states IDLE, PRE_PLAY,
 * PLAY and PAUSE. Playback needs three things: the source loaded, the player prepared, and a
 * display surface attached. When any is missing, startVideoPlay saves a pending request in
 * shouldPlayAfterPrepare, and setDisplay and onPrepared replay it once their part is ready. Player
 * callbacks are forwarded to the registered VideoPlayListener objects. release resets every flag
 * and destroys the player on a background executor, after which loadVideo builds a fresh player.
 */
package com.elveza.dd.module.video;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;

import com.elveza.commondev.utils.TextUtils;
import com.elveza.dd.module.app.TuyaAppFramework;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKVideoTask extends AbsVideoTask implements IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener {

    private static final String TAG = IJKVideoTask.class.getSimpleName();

    /**
     * Play states kept in mPlayState; PRE_PLAY means play was asked for before the player could
     * start.
     */
    public static final int IDLE = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int PRE_PLAY = 3;

    private int mPlayState = IDLE;

    /**
     * Taken only by release.
     */
    private Object mLock = new Object();

    /**
     * The texture now shown, compared in setDisplay so passing the same texture again does
     * nothing.
     */
    private SurfaceTexture mCurrentSurface = null;

    /**
     * Surface built around mCurrentSurface, released once it is replaced.
     */
    private Surface mSurface = null;

    String mUri;
    int position;
    Bundle extraInfo;

    /**
     * Set before setDataSource is called, and cleared on a load failure, an error or release, so
     * loading can be run again.
     */
    boolean mIsVideoLoaded = false;
    /**
     * Set by onPrepared; start is only called once this is true.
     */
    boolean mIsVideoReadyToBePlayed = false;
    boolean mIsSurfaceReady = false;
    /**
     * Pending play request, replayed by setDisplay and onPrepared and cleared by pauseVideoPlay
     * and release.
     */
    boolean shouldPlayAfterPrepare = false;

    public IjkMediaPlayer mMediaPlayer;

    /**
     * Listeners are notified in the order they were added; addListener skips duplicates.
     */
    private List<VideoPlayListener> listeners = new ArrayList<>();

    private Runnable loadVideoRunable = new Runnable() {
        @Override
        public void run() {
            realLoadVideo();
        }
    };

    public IJKVideoTask(String uri, int position, int viewHashCode, Bundle extraInfo){
        super();
        mUri = uri;
        this.position = position;
        this.extraInfo = extraInfo;
        setViewHashCode(viewHashCode);

        // The player is created at once, so setDisplay can attach a surface before the source is
        // loaded.
        mMediaPlayer= new IjkMediaPlayer();
    }


    public void addListener(VideoPlayListener listener){
        if(listeners.contains(listener) == false){
            listeners.add(listener);
        }
    }

    public void removeListener(VideoPlayListener listener){
        listeners.remove(listener);
    }

    /**
     * Every listener is asked even after one has handled the event; the result is true if any
     * returned true, though onInfo does not use it.
     */
    private boolean dispatchOnInfo(int arg1, int arg2){
        boolean hasHandle = false;

        for(VideoPlayListener listener : listeners){
            hasHandle |= listener.onInfo(mMediaPlayer, arg1, arg2, extraInfo);
        }

        return hasHandle;
    }

    private void dispatchOnPrepared(int width, int height){
        for(VideoPlayListener listener : listeners){
            listener.onPrepared(width, height);
        }

    }

    private void dispatchOnSeekComplete(){
        for(VideoPlayListener listener : listeners){
            listener.onSeekComplete();
        }

    }

    private void dispatchOnVideoSizeChanged(int with, int height){
        for(VideoPlayListener listener : listeners){
            listener.onVideoSizeChanged(with, height);
        }

    }

    /**
     * 视频停止播放
     */
    private void dispatchOnVideoStoped(){
        for(VideoPlayListener listener : listeners){
            listener.onVideoStoped(mMediaPlayer, extraInfo);
        }

    }
    /**
     *
     * @param surface 有可能为null
     */
    public void setDisplay(SurfaceTexture surface) {
        //有可能视频播放对象第一次调用，更新surface
        if (mCurrentSurface != surface && mMediaPlayer != null) {

            // The new Surface is set on the player before the old one is released, so the player
            // never holds a released surface. Passing null detaches it and marks the surface not
            // ready; nothing happens for the same texture or once the player is gone.
            Surface oldSurface = mSurface;
            if (surface != null) {
                Surface surfac = new Surface(surface);
                mMediaPlayer.setSurface(surfac);
                mSurface = surfac;
            } else {

                mMediaPlayer.setSurface(null);
                mSurface = null;
            }
            if (oldSurface != null) {
                oldSurface.release();
            }
            mCurrentSurface = surface;

            mIsSurfaceReady = (surface != null);
            // A new surface also starts loading, and a play request made while no surface was
            // attached is replayed here.
            loadVideo();
            if (shouldPlayAfterPrepare) {
                startVideoPlay();
            }
        }
    }

    /**
     * Loads the source at most once per load cycle: an empty URI does nothing, and mIsVideoLoaded
     * stops repeat calls. After release a new player is created and the saved surface attached
     * again. Preparation is asynchronous, and onPrepared carries the flow on.
     */
    public void realLoadVideo(){
        if (mUri != null && !TextUtils.isEmpty(mUri)) {

            if (mIsVideoLoaded) {
                return;
            }

            boolean needResetSurface = false;
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new IjkMediaPlayer();
                    needResetSurface = true;
                }

                // Marked loaded before the calls that can throw; each catch clears the flag so a
                // later call can try again.
                mIsVideoLoaded = true;

                mMediaPlayer.setDataSource(getCacheUri(mUri));
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);

                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // With looping on, playback restarts when it reaches the end.
                mMediaPlayer.setLooping(true);//循环播放
                mMediaPlayer.prepareAsync();

                // Only a newly created player lacks the surface; the first player got it in
                // setDisplay.
                if (mCurrentSurface != null && needResetSurface) {
                    mMediaPlayer.setSurface(mSurface);
                }

            } catch (IOException e) {
                mIsVideoLoaded = false;
                e.printStackTrace();
            } catch (NullPointerException e){
                mIsVideoLoaded = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mIsVideoLoaded = false;
                e.printStackTrace();
            }
        }
    }

    public void loadVideo(){
        realLoadVideo();
    }

    /**
     * Routes the URI through the cache proxy when PVideoPlayer has one; otherwise the original URI
     * is played.
     */
    private String getCacheUri(String origin){
        if(PVideoPlayer.getCacheProxy() != null){

            return PVideoPlayer.getCacheProxy().getProxyUrl(origin);
        }

        return origin;
    }

    /**
     * Starts playback only when loaded, prepared and with a surface; otherwise it sets PRE_PLAY
     * and a pending request, and loads the source if needed. A call while already in PLAY changes
     * nothing.
     */
    public void startVideoPlay(){
        if(mIsVideoLoaded == false){
            //未加载好,不应该立即播放
            shouldPlayAfterPrepare = true;
            mPlayState = PRE_PLAY;
            //确保视频被加载
            loadVideo();

        }else if(mIsVideoReadyToBePlayed == false){
            //加载好了但是未准备播放
            //FIXME 需要外部或cache代理进行超时逻辑，判定视频无法播放
            shouldPlayAfterPrepare = true;
            mPlayState = PRE_PLAY;

        }else if(mIsSurfaceReady == false){
            //surface还没准备好...
            //FIXME 需要外部或cache代理进行超时逻辑，判定视频无法播放
            shouldPlayAfterPrepare = true;
            mPlayState = PRE_PLAY;

        }else if(mPlayState == IDLE || mPlayState == PAUSE || mPlayState == PRE_PLAY){
            // Only a start from IDLE seeks to the first frame; e.g. a call made before preparation
            // moved IDLE to PRE_PLAY, so the start replayed from onPrepared skips the seek.
            boolean shouldSeek = (mPlayState == IDLE);
            mPlayState = PLAY;

            //可以播放视频了。
            try {
                //若处于空闲状态，则调整至视屏第一帧。
                if (shouldSeek) {
                    mMediaPlayer.seekTo(0);
                }
                mMediaPlayer.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any pending play request; the player is paused only when the state is PLAY and it
     * reports playing. A pause in PRE_PLAY leaves that state as it is.
     */
    public void pauseVideoPlay(){
        shouldPlayAfterPrepare = false;
        if(mPlayState == PLAY){
            mPlayState = PAUSE;
            //暂停playing的视频
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    try {
                        mMediaPlayer.pause();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Volume 0 silences both channels and 1 restores full volume; nothing happens after release.
     */
    public void mute(boolean mute){
        if (mMediaPlayer != null) {
            if(mute){
                mMediaPlayer.setVolume(0,0);
            }else{
                mMediaPlayer.setVolume(1,1);
            }
        }

    }

    /**
     * Listeners get onVideoStoped only if the task had left IDLE; then every flag is reset and the
     * player is released on the player executor, so the caller does not wait for it. Listeners are
     * cleared even when no player is left.
     */
    public void release(){
        synchronized (mLock){

            if (mMediaPlayer != null) {
                //既然要销毁播放对象，还是要置空surface才干净
                mMediaPlayer.setSurface(null);
                if (mPlayState != IDLE) {
                    dispatchOnVideoStoped();
                }
                mPlayState = IDLE;
                mIsVideoLoaded = false;
                mIsVideoReadyToBePlayed = false;
                shouldPlayAfterPrepare = false;
                mHasRenderStart = false;

                // Kept in a local because mMediaPlayer is set to null right after, before the
                // background task runs.
                final IMediaPlayer tobeRelease = mMediaPlayer;
                TuyaAppFramework.getInstance().getPlayerExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        //开子线程进行销毁player相关操作
                        tobeRelease.release();
                    }
                });

                mMediaPlayer = null;
            }
            listeners.clear();
        }
    }


    /**
     * Stopping is a full release, so the task must be loaded again before it can play.
     */
    public void stopPlay(){
        release();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String runTimeInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(", position=");
        sb.append(position);
        sb.append(", mIsVideoLoaded=");
        sb.append(mIsVideoLoaded);
        sb.append(", mIsVideoReadyToBePlayed=");
        sb.append(mIsVideoReadyToBePlayed);
        sb.append(", mIsSurfaceReady=");
        sb.append(mIsSurfaceReady);
        sb.append(", shouldPlayAfterPrepare=");
        sb.append(shouldPlayAfterPrepare);
        sb.append(", mPlayState=");
        sb.append(mPlayState);
        return sb.toString();
    }

    private boolean mHasRenderStart = false;
    public boolean hasRenderStart() {
        return mHasRenderStart;
    }
    // ================MediaPlayerListener=================
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {

        // Render start is recorded for hasRenderStart; each info event is passed on, and the
        // player always gets false back.
        if(what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
            mHasRenderStart = true;
        }
        dispatchOnInfo(what, extra);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Listeners get the video size first; then a pending request starts playback, and without
        // one the player is paused so preparing does not leave it playing.
        mIsVideoReadyToBePlayed = true;
        dispatchOnPrepared(mp.getVideoWidth(), mp.getVideoHeight());


        if (shouldPlayAfterPrepare) {
            startVideoPlay();
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        dispatchOnSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        dispatchOnVideoSizeChanged(width, height);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Completion reaches listeners as onVideoStoped; mPlayState is left unchanged.
        dispatchOnVideoStoped();
    }

    public boolean isPlaying(){
        return mPlayState == PLAY;
    }

    public boolean isNotIdle(){
        return mPlayState != IDLE;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // An error clears only the loaded flag; the prepared flag and play state stay as they
        // were.
        mIsVideoLoaded = false;
        return false;
    }

}
