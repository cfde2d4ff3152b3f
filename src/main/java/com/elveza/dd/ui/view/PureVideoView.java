/*
 * Shows one video, identified by a URL plus an integer position, through a TextureView that it
 * creates on demand. The player itself lives in a shared PlayerManager that keys every call by
 * that URL, position and this view's hashCode. play or startPlayback records the source and asks
 * the manager to play or prepare. When the texture surface appears, the view hands it to the
 * manager and starts playback; when it is destroyed, the view pauses, detaches the surface and
 * shows the thumbnail again. A caller-supplied thumbnail covers the texture until a first frame is
 * known to be rendered, and an optional one-shot callback can fire on the first texture update or
 * inside play.
 */
package com.elveza.dd.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.player.PlaybackListener;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.ui.callback.SimpleCallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, PlaybackListener {

    private static final String TAG = PureVideoView.class.getSimpleName();
    /**
     * Receives every onInfo event after this view has handled the thumbnail.
     */
    private PlaybackListener videoPlayListener;
    /**
     * Together with position and hashCode, this is the key for every PlayerManager call. It is set
     * by setVideoSource, startPlayback and play.
     */
    private String videoUrl;
    private int position = 0;
    /**
     * Starts true to match a thumbnail visible before any frame; showThumb and hideThumb touch the
     * view only when this flag has to change.
     */
    private boolean thumbShown = true;
    // 播放控制
    private PlayerManager player;

    /**
     * One-shot flag: it is cleared just before triggerHideCallback runs, so the callback fires
     * once per arming.
     */
    public boolean shouldTriggerHide = false;

    public PureVideoView(Context context) {
        super(context);
    }

    public PureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor forces centered MATCH_PARENT params; the others keep whatever the
        // parent assigns.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public PureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PureVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 播放view
    private TextureView textureView;
    private TextureView.SurfaceTextureListener surfaceListener;

    /**
     * Does nothing if a TextureView already exists. After release removes it, the next call builds
     * a new one, and that one raises onSurfaceTextureAvailable again.
     */
    public void ensureTextureView() {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            // This view listens itself, so the surface lifecycle drives attaching, starting and
            // pausing.
            textureView.setSurfaceTextureListener(this);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(textureView, lp);
        }
    }

    private void removeTextureView() {
        if (textureView != null) {
            removeView(textureView);
            // Clearing the field lets ensureTextureView create a fresh view later.
            textureView = null;
        }
    }


    private void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        this.surfaceListener = listener;
    }

    /**
     * This extra listener is told only about surface availability, and only after this view has
     * attached the surface and started playback.
     */
    public void setListener(TextureView.SurfaceTextureListener listener) {
        this.surfaceListener = listener;
    }

    public void setPlayer(PlayerManager player) {
        this.player = player;
    }

    public boolean isPlaying() {
        // These state queries return false when no player is set; otherwise they ask the manager
        // about the current URL and position.
        return player != null ? player.isPlaying(videoUrl, position) : false;
    }

    public boolean isPaused() {
        return player != null ? player.isActive(videoUrl, position) : false;
    }

    public boolean isLoading() {
        return player != null ? player.isPrepared(videoUrl, position) : false;
    }

    public boolean isLoadingVideo(String url, int position) {
        // Same check for an arbitrary source; startPlayback uses it so that a source already
        // prepared is not prepared twice.
        return player != null ? player.isPrepared(url, position) : false;
    }

    /*
     * set what video will be played
    * */
    public void setVideoSource(String videoUrl, int position) {
        // Only records the source; nothing is sent to the player.
        this.videoUrl = videoUrl;
        this.position = position;
    }

    private View thumbView;

    /**
     * 恢复播放前的缩略图，必须显式设置
     *
     * @param view 缩略图
     */
    public void setThumbView(View view) {
        this.thumbView = view;
    }

    public void startPlayback(String videoUrl, int position, Bundle initData) {
        this.videoUrl = videoUrl;
        this.position = position;
        // Preparation and listener registration happen only when the manager does not report this
        // source as prepared, so repeated calls are no-ops. The player must already be set here.
        if (!isLoadingVideo(videoUrl, position)) {
            setScaleX(1.0001f);
            setScaleY(1.0001f);
            // hashCode marks this view as the owner of the prepared player in the manager.
            player.prepare(videoUrl, position, hashCode(), initData);
            player.addListener(videoUrl, position, this, hashCode());
        }
    }

    // ************************* 与player 交互的操作 **********************************

    public void attachSurface() {
        // getSurfaceTexture is null when no TextureView exists or its surface is not ready yet;
        // the manager is then given a null surface for this key.
        if (player != null && getSurfaceTexture() != null) {
            player.setSurface(videoUrl, position, getSurfaceTexture(), hashCode());
        } else if (player != null && getSurfaceTexture() == null) {
            player.setSurface(videoUrl, position, (SurfaceTexture) null, hashCode());
        }
    }

    private SurfaceTexture getSurfaceTexture() {
        return textureView != null ? textureView.getSurfaceTexture() : null;
    }

    public void detachSurface() {
        if (player != null) {
            player.setSurface(videoUrl, position, (SurfaceTexture) null, hashCode());
        }
    }

    /**
     * 播放视频
     */
    public void play(String url, int position, Bundle initData) {
        // Returns silently without a player or with an empty URL.
        if (player == null || StringUtils.isEmpty(url)) return;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        this.videoUrl = url;
        this.position = position;
        // If the TextureView is new, its surface is not ready yet, and onSurfaceTextureAvailable
        // attaches it later.
        ensureTextureView();
        // 移动网络且首页不自动播放时，触发隐藏
        if (AppManager.getInstance().isMobileConnected() && !AppSettings.isAutoPlayInHome() && shouldTriggerHide) {
            if (triggerHideCallback != null) {
                shouldTriggerHide = false;
                triggerHideCallback.onDone();
            }
        }
        player.play(videoUrl, position, hashCode(), this, initData);
        // 此时surface 可能已经生成
        if (getSurfaceTexture() != null) {
            // An existing texture does not raise onSurfaceTextureAvailable again, so its surface
            // has to be handed over here.
            player.setSurface(videoUrl, position, getSurfaceTexture(), hashCode());
        }
        // The thumbnail is hidden only if a surface exists and a first frame has already rendered,
        // for example when returning to a video already playing; otherwise it stays until onInfo
        // reports rendering.
        if (getSurfaceTexture() != null && player.hasRenderedFirstFrame(videoUrl, position)) {
            hideThumb();
        } else {
            showThumb();
        }
    }

    /**
     * 停止播放视频
     */
    public void stopPlayer() {
        if (player != null) {
            // Pauses rather than releases, so the manager keeps the player for this key.
            player.pausePlayer(videoUrl, position, hashCode());
        }
    }

    /**
     * 设置静默
     *
     * @param paused
     */
    public void setPlaybackPaused(boolean paused) {
        if (player != null) {
            player.setMuted(videoUrl, position, hashCode(), paused);
        }
    }

    // ************************ Player 监听 ***********************************

    public View getShowView() {
        return this;
    }

    private void releaseAll() {
        // Needs a non-null player. The thumbnail is restored and the TextureView dropped, so the
        // next play starts on a fresh surface.
        player.releasePlayer(videoUrl, position, hashCode());
        showThumb();
        removeTextureView();
    }

    public void showThumb() {
        // Without a thumbView nothing happens and the flag stays as it was.
        if(!thumbShown && thumbView != null) {
            thumbShown = true;
            thumbView.setVisibility(VISIBLE);
        }
    }

    public boolean isThumbShown() { return thumbShown; }

    public void hideThumb() {
        if(thumbShown && thumbView != null) {
            thumbShown = false;
            thumbView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 主动释放 player
     */
    public void release() {
        releaseAll();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // ************************** 播放事件 *****************************
    @Override
    public void onPrepared(int videoWidth, int videoHeight) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp, Bundle initData) {
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is attached before startPlayback so the manager has a render target when it
        // prepares.
        attachSurface();
        // No-op if the source is already prepared; no init data is passed.
        startPlayback(videoUrl, position, null);
        if(surfaceListener != null) {
            surfaceListener.onSurfaceTextureAvailable(surface, width, height);
        }
        // Covers a surface recreated while playback continued: frames already exist, so the
        // thumbnail can go right away.
        if(player.isActive(videoUrl, position) && player.hasRenderedFirstFrame(videoUrl, position)) {
            hideThumb();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pausing comes before the surface is detached, and the thumbnail then covers the blank
        // texture. Returning true tells TextureView to release the SurfaceTexture itself.
        stopPlayer();
        detachSurface();
        showThumb();
        return true;
    }

    // set 只触发一次
    public void setShoudTriggerHide(boolean shoudTriggerHide) {
        // Passing true re-arms the one-shot trigger.
        this.shouldTriggerHide = shoudTriggerHide;
    }

    /**
     * 设置单次触发 hide 的回调
     * @param callback 回调
     */
    public void setTriggerHideCallback(SimpleCallback callback) {
        this.triggerHideCallback = callback;
    }

    SimpleCallback triggerHideCallback;

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The first frame update after arming fires the callback once, then disarms it.
        if(this.shouldTriggerHide && triggerHideCallback != null) {
            this.shouldTriggerHide = false;
            triggerHideCallback.onDone();
        }
    }

    float zoomScale = 0;

    public void setVideoPlayListener(PlaybackListener listener) {
        videoPlayListener = listener;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra, Bundle initData) {
        // Rendering start hides the thumbnail only while the manager reports playing. Buffering
        // start hides it only if a frame already exists, so a rebuffer shows the last frame rather
        // than the thumbnail.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (isPlaying()) {
                hideThumb();
            }
        } else if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if(player != null && player.hasRenderedFirstFrame(videoUrl, position)) {
                hideThumb();
            }
        }
        // Forwarded after this view's own handling; the event is reported as handled either way.
        if(videoPlayListener != null) {
            videoPlayListener.onInfo(mp, what, extra, initData);
        }
        return true;
    }

}
