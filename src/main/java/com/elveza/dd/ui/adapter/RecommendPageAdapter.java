/*
 * Binds a paged feed of Opus items, each page holding a video player, a cover thumbnail, author,
 * like, comment and share counts, a topic and an accom name. currentPosition marks the one item
 * that may auto-play. bindItem starts playback only at that position and releases players
 * elsewhere. Callers pass positions to getClickHolder, getChildClickHolder, stopAt, pauseAt,
 * toggleMute and setMute, which look up the saved holder for that position and drive its
 * PureVideoView. The home mute setting lives in AppSettings and is read on each bind. Each holder
 * listens to its player and shows a rotating loading icon while buffering.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.helper.GeometryUtils;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.view.RotateImageView;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.player.PlaybackListener;
import com.elveza.dd.module.player.WatchTracker;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.MediaSizeCalculator;
import com.elveza.dd.ui.view.PureVideoView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RecommendPageAdapter extends BaseRecyclerAdapter<Opus, RecommendPageAdapter.RecommendViewHolder> {
    private static final String TAG = RecommendPageAdapter.class.getSimpleName();

    /**
     * Handed to every bound video view in bindItem, but only when it is non-null; setting it after
     * items are bound affects only later binds.
     */
    SimpleCallback hideCallback;

    private boolean firstLoad = true;
    /**
     * Index of the item allowed to play. getClickHolder and getLongClickHolder set it, and
     * bindItem, getClickHolder and getChildClickHolder compare positions against it. It starts at
     * 0, so the first page can auto-play on the first bind.
     */
    private int currentPosition = 0;
    /**
     * When false, bindItem never starts playback and getChildClickHolder does nothing. Players
     * that are already playing are still released on rebind.
     */
    private boolean autoPlay = true;

    @Override
    public void onBindViewHolder(RecommendPageAdapter.RecommendViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public RecommendPageAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendPageAdapter(Context context, List<Opus> items) {
        super(context, items);
    }

    public void setHideListener(SimpleCallback hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public RecommendPageAdapter.RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(com.elveza.dd.R.layout.item_recommand_page, parent,
                false);
        return new RecommendViewHolder(view);
    }

    public void bindItem(RecommendPageAdapter.RecommendViewHolder holder, final int position) {
        // The base adapter's bind runs first, before any of this adapter's own view setup.
        super.onBindViewHolder(holder, position);

        // Nothing is bound for an empty list.
        if (getItemCount() == 0) {
            //什么也不加载了……
            return;
        }
        final Opus item = (Opus) getItem(position);

        // A null item returns before any view is touched, so a recycled holder keeps whatever it
        // last showed.
        if (null == item) {
            return;
        }

        // The holder receives player info callbacks, so buffering events toggle its loading icon
        // through onInfo.
        holder.videoView.setVideoPlayListener(holder);
        holder.progressView.setVisibility(View.INVISIBLE);

        holder.videoView.setTag("Recommand"); //记录

        holder.playButton.setVisibility(View.INVISIBLE);

        // Every page's video view is given the same proxy manager from AppManager.
        holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());

        holder.videoView.setVideoSource(item.opusUrl, position);

        holder.videoView.setThumbView(holder.thumb);
        // The source and thumbnail are set first, and release is called before the play decision
        // below. A recycled holder therefore reaches that decision in a released state whatever it
        // was doing for its previous item.
        holder.videoView.release();

        if (null != hideCallback) {
            holder.videoView.setTriggerHideCallback(hideCallback);
        }

        // A view that reports itself paused keeps its thumbnail hidden. Otherwise the static cover
        // is loaded and shown over the video until playback takes over.
        if (!holder.videoView.isPaused()) {
            Uri uri = Uri.parse(item.staticCover);
            holder.thumb.setImageURI(uri);
            holder.videoView.showThumb();
        } else {
            holder.videoView.hideThumb();
        }

        if (autoPlay) {
            // Playback starts only for the current position, and only when the device is not on
            // mobile data or the home auto-play setting allows it. For example, with
            // currentPosition 3, binding position 3 on mobile data with the setting off starts
            // nothing. Binding position 5 while it is playing releases it.
            if (position == currentPosition
                    && (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome())) {
                holder.videoView.play(item.opusUrl, position, WatchTracker.toBundle(item));
            } else if (holder.videoView.isPlaying()) {
                holder.videoView.release();
            } else if (holder.videoView.isLoading()) {
                //当前处于加载，就不予处理
            }
        } else {
            // With auto-play off, a playing view is stopped and nothing is started.
            if (holder.videoView.isPlaying()) {
                holder.videoView.release();
            }
        }

        // Any non-zero isLiked value counts as liked.
        if (item.isLiked != 0) {
            holder.likeButton.setImageResource(R.mipmap.home_button_like_sel);
        } else {
            holder.likeButton.setImageResource(com.elveza.dd.R.mipmap.home_button_like_nor);
        }
        holder.likeCount.setText(CountFormatter.formatCount(item.likeCount));
        holder.commentCount.setText(CountFormatter.formatCount(item.commentCount));
        holder.shareCount.setText(CountFormatter.formatCount(item.shareCount));
        // The avatar is requested at the avatar view's current layout width and height.
        // item.author must be non-null here and again at the user name below.
        ViewGroup.LayoutParams layoutParams = holder.userHead.getLayoutParams();
        ImageLoader2.loadAvatar(item.author.avatar, holder.userHead, getContext(), layoutParams.width, layoutParams
                .height);

        // The topic row is hidden both when there is no topic and when its name is empty.
        if (null == item.topic || StringUtils.isEmpty(item.topic.name)) {
            holder.topicContainer.setVisibility(View.GONE);
        } else {
            holder.topicName.setText(item.topic.name);
            holder.topicContainer.setVisibility(View.VISIBLE);
        }

        // The icon and the player both follow the same persisted home mute flag that toggleMute
        // writes.
        if (AppSettings.hasHomeMute()) {
            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_off);
        } else {
            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_on);
        }

        // The mute flag is passed to setPlaybackPaused; toggleMute and getChildClickHolder do the
        // same.
        holder.videoView.setPlaybackPaused(AppSettings.hasHomeMute());

        if (null != item.accom) {
            holder.accomName.setText(item.accom.name);
        } else {
            // A dash is shown when the item has no accom.
            holder.accomName.setText("-");
        }
        holder.opusContent.setText(item.description);
        holder.userName.setText("@" + item.author.userName);

        //设置不同的布局的高度
        MediaWHInfo mediaWHInfo = MediaSizeCalculator.getFixedSize(item.videoWidth, item.videoHeight, 30);

        // The container gets the fixed height from getFixedSize. The video view inside it gets a
        // separate fit size, so the two can differ.
        ViewGroup.LayoutParams layoutParams4Mask = holder.videoContainer.getLayoutParams();
        layoutParams4Mask.height = mediaWHInfo.height;
        holder.videoContainer.setLayoutParams(layoutParams4Mask);

        //为了保证在不同的设备上播放填充正确，VideoView需要加上填充信息
        MediaWHInfo mediaWHInfo4Video = MediaSizeCalculator.getFitSize(item.videoWidth, item.videoHeight, 0);
        ViewGroup.LayoutParams layoutParams4Video = holder.videoView.getLayoutParams();
        layoutParams4Video.width = mediaWHInfo4Video.width;
        layoutParams4Video.height = mediaWHInfo4Video.height;
        holder.videoView.setLayoutParams(layoutParams4Video);

        //最后，改变阴影的布局样式
        ViewGroup.LayoutParams layoutParams4Shadow = holder.shadow.getLayoutParams();
        // The shadow is 50 dp taller than the video container. For example, a 600 px container
        // with 50 dp converting to 150 px gives a 750 px shadow.
        layoutParams4Shadow.height = layoutParams4Mask.height + DisplayUtils.dpToPx(getContext(), 50);
        holder.shadow.setLayoutParams(layoutParams4Shadow);

        // The shadow artwork is picked from the fixed size's ratio, not from the fit size used for
        // the video view.
        applyShadow(holder.shadow, mediaWHInfo.width, mediaWHInfo.height);
    }

    //应用与寸设置阴影
    private void applyShadow(ImageView image, int width, int height) {
        // The 16:9 ratio is checked first, then 4:3. Any other ratio falls back to the 1:1 image.
        if (GeometryUtils.ratioEquals(width, height, 16.0f, 9.0f)) {
            image.setImageResource(R.mipmap.home_img_shadow_16_9);
        } else if (GeometryUtils.ratioEquals(width, height, 4.0f, 3.0f)) {
            image.setImageResource(R.mipmap.home_img_shadow_4_3);
        } else {//默认使用1:1
            image.setImageResource(R.mipmap.home_img_shadow_1_1);
        }
    }

    /**
     * Makes the tapped position current, then plays it if its holder is saved, not paused and its
     * item exists. Unlike bindItem, it does not check autoPlay or the mobile-data setting.
     */
    public void getClickHolder(int position) {
        currentPosition = position;

        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (currentPosition);

        if (null != holder && !holder.videoView.isPaused() && null != getItem(currentPosition)) {
            holder.videoView.play(((Opus) getItem(currentPosition)).opusUrl, currentPosition, WatchTracker.toBundle
                    ((Opus) getItem(currentPosition)));
        }
    }

    /**
     * Only records the position. The next bind or child click at that position can then start
     * playback.
     */
    public void getLongClickHolder(int position) {
        currentPosition = position;
    }

    @Override
    public void setData(List<Opus> items) {
        firstLoad = true;
        super.setData(items);
    }

    /**
     * Forwards the flag only when a holder is saved for the position; otherwise the call has no
     * effect.
     */
    public void setTriggerHide(int position, boolean shouldTriggerHide) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder)
                getSavedHolder(position);

        if (null != holder) {
            holder.videoView.setShoudTriggerHide(shouldTriggerHide);
        }
    }

    /**
     * Plays only when the position is already current and autoPlay is on. It then reapplies the
     * home mute flag and hides the play button.
     */
    public void getChildClickHolder(int position) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (position);

        if (null != holder && null != getItem(position) && currentPosition == position && autoPlay) {
            holder.videoView.play(((Opus) getItem(position)).opusUrl, position, WatchTracker.toBundle((Opus)
                    getItem(position)));
            holder.videoView.setPlaybackPaused(AppSettings.hasHomeMute());
            holder.playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips and persists the home mute flag, applies it to the saved holder's player and posts a
     * mute event for other subscribers. If no holder is saved for the position, the flag is not
     * changed at all.
     */
    public void toggleMute(int position) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (position);

        if (null != holder) {
            boolean mute = !AppSettings.hasHomeMute();
            AppSettings.setHomeMute(mute);
            holder.videoView.setPlaybackPaused(mute);

            EventBus.getDefault().post(SongOperationEvent.newMuteEvent(mute));
        }
    }

    /**
     * Applies the value to that one player only; the persisted flag is left as it is.
     */
    public void setMute(int position, boolean mute) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (position);

        if (null != holder) {
            holder.videoView.setPlaybackPaused(mute);
        }
    }

    /**
     * Negative indexes are ignored. For a saved holder, only the thumbnail is hidden; the player
     * is not called.
     */
    public void pausePlay(int clickIndex) {
        if (0 <= clickIndex) {
            RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                    (clickIndex);

            if (null != holder) {
                holder.videoView.hideThumb();
            }
        }
    }

    /**
     * Releases the player, unlike pauseAt, which calls stopPlayer. The play button is shown only
     * when showPlay is true.
     */
    public void stopAt(int position, boolean showPlay) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (position);
        if (null != holder) {
            holder.videoView.release();
            if (showPlay) {
                holder.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 暂停，显示播放按钮
     */
    public void pauseAt(int position, boolean showPlay) {
        RecommendPageAdapter.RecommendViewHolder holder = (RecommendPageAdapter.RecommendViewHolder) getSavedHolder
                (position);

        if (null != holder) {
            // Calls stopPlayer, where stopAt calls release.
            holder.videoView.stopPlayer();

            if (showPlay) {
                holder.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //首页上显示播放按钮，相关按钮处理
    public class RecommendViewHolder extends RecyclerView.ViewHolder implements PlaybackListener {
        /**
         * The holder also acts as its own player's PlaybackListener; bindItem registers it each
         * time it binds.
         */
        public ImageView playButton;//播放按钮
        public SimpleDraweeView thumb;

        public PureVideoView videoView;

        public ImageView shadow;//阴影

        public RotateImageView progressView;//旋转加载动画的进度图标

        public SimpleDraweeView userHead;//用户头像
        public View userHeadContainer;

        public View likeContainer;//喜欢容器
        public ImageView likeButton;//喜欢图标
        public TextView likeCount;//喜欢次数

        public View accomContainer;
        public TextView accomName;

        public View commentContainer;//评论容器
        public TextView commentCount;//评论次数

        public View shareContainer;//分享容器
        public TextView shareCount;//分享次数

        public View muteContainer;
        public ImageView muteButton;//声音图标

        public View topicContainer;
        public TextView topicName;

        public TextView userName;//用户名字
        public TextView opusContent;

        public View videoContainer;//高度固定的视频容器

        //加载相关的方法
        private boolean loading = false;

        /**
         * The loading flag makes repeated calls do nothing. While the spinner shows, the mute
         * button is hidden, and hideLoading restores it.
         */
        public void showLoading() {
            if (null != progressView && !loading) {
                loading = true;

                progressView.setVisibility(View.VISIBLE);
                progressView.startRotate();

                muteButton.setVisibility(View.INVISIBLE);
            }
        }

        public void hideLoading() {
            if (null != progressView && loading) {
                loading = false;

                progressView.setVisibility(View.INVISIBLE);
                progressView.stopRotate();

                muteButton.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Bundle bundle) {
            // Code 10005 and buffering start show the spinner. Rendering start and buffering end
            // hide it. Other codes are ignored, and false is always returned.
            switch (what) {
                case 10005:
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showLoading();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    hideLoading();
                    break;
            }

            return false;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onPrepared(int playerType, int width) {

        }

        @Override
        public void onCompletion(IMediaPlayer mediaPlayer, Bundle bundle) {

        }

        @Override
        public void onSeekComplete() {

        }

        /**
         * The video view and the thumbnail are registered for click, long click and child click.
         * The avatar, like, accom, comment, share, mute and topic containers are registered for
         * click only.
         */
        RecommendViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(com.elveza.dd.R.id.play);
            thumb = itemView.findViewById(com.elveza.dd.R.id.thumb);
            videoView = itemView.findViewById(com.elveza.dd.R.id.video_player);
            shadow = itemView.findViewById(com.elveza.dd.R.id.shadow);
            progressView = itemView.findViewById(com.elveza.dd.R.id.progress);
            userHead = itemView.findViewById(com.elveza.dd.R.id.user_head);
            likeButton = itemView.findViewById(com.elveza.dd.R.id.like);
            likeCount = itemView.findViewById(R.id.like_count);
            muteButton = itemView.findViewById(com.elveza.dd.R.id.mute);
            commentCount = itemView.findViewById(com.elveza.dd.R.id.comment_count);
            shareCount = itemView.findViewById(com.elveza.dd.R.id.share_count);
            topicName = itemView.findViewById(com.elveza.dd.R.id.topic);
            opusContent = itemView.findViewById(com.elveza.dd.R.id.opus_content);
            userName = itemView.findViewById(com.elveza.dd.R.id.user_name);
            accomName = itemView.findViewById(com.elveza.dd.R.id.accom_name);
            videoContainer = itemView.findViewById(com.elveza.dd.R.id.video_container);
            accomContainer = itemView.findViewById(com.elveza.dd.R.id.accom_container);
            commentContainer = itemView.findViewById(com.elveza.dd.R.id.comment_container);
            shareContainer = itemView.findViewById(com.elveza.dd.R.id.share_container);
            likeContainer = itemView.findViewById(com.elveza.dd.R.id.like_container);
            muteContainer = itemView.findViewById(com.elveza.dd.R.id.mute_container);
            topicContainer = itemView.findViewById(com.elveza.dd.R.id.topic_container);
            userHeadContainer = itemView.findViewById(com.elveza.dd.R.id.user_head_container);

            registerClickView(videoView, this);
            registerLongClickView(videoView, this);
            registerChildClickView(videoView, this);
            registerClickView(thumb, this);
            registerLongClickView(thumb, this);
            registerChildClickView(thumb, this);
            registerClickView(userHeadContainer, this);
            registerClickView(likeContainer, this);
            registerClickView(accomContainer, this);
            registerClickView(commentContainer, this);
            registerClickView(shareContainer, this);
            registerClickView(muteContainer, this);
            registerClickView(topicContainer, this);
        }

    }
}
