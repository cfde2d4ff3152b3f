/*
 * Shows a vertical list of Opus items as full-page video rows, each with a cover thumbnail, a
 * PureVideoView and like, comment, share, follow, topic and mute controls. bindVideoItem styles
 * each row light or dark from the video's aspect ratio. It then attaches the injected
 * PlayerManager, or the app-wide proxy manager when none is set, and releases the view. Only the
 * row at playPosition starts playing, and only while autoPlay is true. After binding, callers act
 * on a row by position through getSavedHolder: getChildClickHolder starts it, pausePlay and
 * stopPlay halt it, toggleMute flips its isMute flag, and updateOpus refreshes its counts and
 * author views in place. Each bound VideoViewHolder receives its own video view's info events and
 * shows a rotating progress view while buffering.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.ui.utils.RatioUtils;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.view.RotateImageView;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.constants.FollowStatus;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.player.PlaybackListener;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.module.player.WatchTracker;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.callback.ViewBinder;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.MediaSizeCalculator;
import com.elveza.dd.ui.view.PureVideoView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseRecyclerAdapter<Opus, VideoListAdapter.VideoViewHolder> {
    /**
     * Log tag for the start, stop and pause messages below.
     */
    private static final String TAG7 = VideoListAdapter.class.getSimpleName();
    /**
     * When this is null, bindVideoItem falls back to AppManager's proxy manager.
     */
    private PlayerManager player;           // 外部传递的播放器
    /**
     * Optional hook called at the very end of each bind, so it sees, and may override, every view
     * state set before it.
     */
    private ViewBinder<VideoViewHolder> itemListener;
    private boolean pendingReset = true;

    /**
     * Handed to each video view bound while this field is non-null.
     */
    SimpleCallback hideCallback; // 触发隐藏的回调
    /**
     * Compared with the bound position in bindVideoItem and getChildClickHolder; the starting
     * value 0 makes the first row the autoplay row.
     */
    private int playPosition = 0; // 自动播放的位置
    /**
     * When false, binding never starts playback, and a row whose view is still playing gets
     * released.
     */
    private boolean autoPlay = true;

    public VideoListAdapter(Context context, List<Opus> list) {
        super(context, list);
    }

    /**
     * 自定义触发器操作回调
     */
    public void setHideCallback(SimpleCallback callback) {
        this.hideCallback = callback;
    }

    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean v) {
        this.autoPlay = v;
    }

    /**
     * 设置外部传递的播放器
     */
    public void setPlayer(PlayerManager manager) {
        this.player = manager;
    } // 设置播放器

    /**
     * 设置自动播放的位置
     */
    public void getClickHolder(int position) {
        // Only records the position. It takes effect the next time that row is bound or
        // getChildClickHolder is called for it, and the row that was playing before is not stopped
        // here.
        this.playPosition = position;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideoItem(holder, position);
    }

    /**
     * 创建列表项
     */

    public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the item's layout params be resolved.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_page, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * 绑定item数据
     */
    public void bindVideoItem(VideoViewHolder holder, int position) {
        // Base-class binding runs first, so the early returns for an empty list or a null item
        // leave the row as the base class set it.
        super.onBindViewHolder(holder, position);
        if (getItemCount() == 0) return;
        Opus info = (Opus) getItem(position);

        if (info == null) return;

        // The holder becomes the view's playback listener on every bind, so after recycling,
        // onInfo events reach the holder that now owns the row; the spinner a recycled row may
        // still show is hidden.
        holder.videoView.setVideoPlayListener(holder);
        holder.progressView.setVisibility(View.INVISIBLE);


        // A missing width or height counts as portrait. Otherwise the row is portrait unless
        // RatioUtils reports the width:height ratio as above 9:16. Portrait rows get white text
        // and light grey pill backgrounds, landscape rows black text and grey ones.
        boolean isPort = (info.videoHeight == 0 || info.videoWidth == 0) || !RatioUtils.isRatioAbove(info.videoWidth, info.videoHeight, 9, 16);

        if (isPort) { //竖屏
            holder.backButton.setImageResource(R.mipmap.home_stand_topbar_close);
            int white_color = getContext().getResources().getColor(R.color.white);
            holder.contentText.setTextColor(white_color);
            holder.userName.setTextColor(white_color);
            holder.topicContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.muteButton.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.accomContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.shareContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
        } else { //横屏
            holder.backButton.setImageResource(R.mipmap.home_cross_topbar_close);
            int black_color = getContext().getResources().getColor(R.color.black);
            holder.contentText.setTextColor(black_color);
            holder.userName.setTextColor(black_color);
            holder.topicContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.muteButton.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.accomContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.shareContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
        }

        holder.videoView.setTag("VideoPage");
        // 使用外部传入的播放器，否则使用全局播放器
        if (player != null) {
            holder.videoView.setPlayer(player);
        } else {
            holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());
        }
        // Source, player and thumb view are attached before release is called, and release runs on
        // every bind, so each row reaches the autoplay step below from a released view.
        holder.videoView.setVideoSource(info.opusUrl, position);
        holder.playButton.setVisibility(View.INVISIBLE);
        holder.videoView.setThumbView(holder.thumbView);
        holder.videoView.release();

        // CENTER_CROP fills the thumbnail and trims overflow; FIT_CENTER shows the whole cover.
        // Missing dimensions always give CENTER_CROP; otherwise getFitState with mode 0 chooses,
        // and a result of 0 means CENTER_CROP.
        if (info.videoWidth == 0 || info.videoHeight == 0) {
            holder.thumbView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            int fitState = MediaSizeCalculator.getFitState(info.videoWidth, info.videoHeight, 0);
            if (fitState == 0) {
                holder.thumbView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.thumbView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
        }
        //==================================================处理自动播放过程================
        if (hideCallback != null) {
            holder.videoView.setTriggerHideCallback(hideCallback);
        }

        // A view that is not paused reloads the cover from staticCover and shows the thumb; a
        // paused view keeps the thumb hidden and the cover is not reloaded.
        boolean paused = holder.videoView.isPaused();
        if (!paused) {
            holder.thumbView.setImageURI(info.staticCover);
            holder.videoView.showThumb();
        } else {
            holder.videoView.hideThumb();
        }


        // The play call carries the URL, the position and the bundle WatchTracker builds from the
        // item. Rows other than playPosition only release a view that is still playing.
        if (autoPlay) {
            if (position == playPosition) { // 播放当前位置
                holder.videoView.play(info.opusUrl, position, WatchTracker.toBundle(info));
            } else {
                if (holder.videoView.isPlaying()) {
                    holder.videoView.release();
                } else {
                    if (!holder.videoView.isLoading()) {
                    }
                }
            }
        } else {
            if (holder.videoView.isPlaying()) {
                holder.videoView.release();
            }
        }
        //=========================================================================
        if (info.isLiked == 0) {
            holder.likeIcon.setImageResource(R.mipmap.home_stand_like_nor);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.home_stand_like_sel);
        }

        holder.likeCount.setText(CountFormatter.formatCount(info.likeCount));
        holder.commentCount.setText(CountFormatter.formatCount(info.commentCount));
        holder.shareCount.setText(CountFormatter.formatCount(info.shareCount));


        if (info.author != null) {
            holder.userName.setText("@ "+info.author.userName);
            ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
            ImageLoader2.loadAvatar(info.author.avatar, holder.userHead, getContext(), lp.width, lp.height);
            // Hides the follow button on the logged-in user's own videos.
            bindFollowButton(info.author, holder.followButton); // 设置关注按钮状态
        }

        // A topic with a null or empty name is GONE, so its pill takes no space in the row.
        if (info.topic != null && !StringUtils.isEmpty(info.topic.name)) {
            holder.topicName.setText(info.topic.name);
            holder.topicContainer.setVisibility(View.VISIBLE);
        } else {
            holder.topicContainer.setVisibility(View.GONE);
        }

        if (info.accom != null) {
            // A null accom shows "-" so a recycled row never keeps the previous item's name.
            holder.accomName.setText(info.accom.name);
        } else {
            holder.accomName.setText("-");
        }
        holder.contentText.setText(info.description);


        // The icon follows the item's own isMute flag, which toggleMute flips, so mute state
        // survives rebinding.
        if (info.isMute) {
            holder.muteButton.setImageResource(R.mipmap.home_cross_sound_off);
        } else {
            holder.muteButton.setImageResource(R.mipmap.home_cross_sound_on);
        }

        // Width and height are set on every bind because a recycled row may carry another video's
        // size. Zero dimensions are passed through to getFitSize unchanged.
        MediaWHInfo fitSize = MediaSizeCalculator.getFitSize(info.videoWidth, info.videoHeight, 0);
        ViewGroup.LayoutParams playerLayoutParams = holder.videoView.getLayoutParams();
        playerLayoutParams.width = fitSize.width;
        playerLayoutParams.height = fitSize.height;
        holder.videoView.setLayoutParams(playerLayoutParams);


        // Sizes the placeholder view to the status bar height reported by the app's view helper.
        StatusBarHelper.setHeight(holder.statusBarPlaceholder, AppManager.getInstance().getViewHelper().getStatusBarHeight());

        // 外部绑定回调
        if (itemListener != null) {
            itemListener.bind(holder, position);
        }

    }

    /**
     * 更新指定Opus数据
     *
     * @param opus     新的Opus数据
     * @param position Opus的位置
     */
    public void updateOpus(Opus opus, int position) {
        // Nothing happens, and the data list is not changed, when no holder is saved for the
        // position. Remove and re-add at the same index keeps the list size. Only like state,
        // counts, author views, topic and description are refreshed; mute, accom, cover and the
        // video view are not touched, so playback is left as it was.
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(position);
        if (holder != null) {
            getData().remove(position);
            getData().add(position, opus);

            if (opus.isLiked == 0) {
                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_nor);
            } else {
                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_sel);
            }

            holder.likeCount.setText(CountFormatter.formatCount(opus.likeCount));
            holder.commentCount.setText(CountFormatter.formatCount(opus.commentCount));
            holder.shareCount.setText(CountFormatter.formatCount(opus.shareCount));


            if (opus.author != null) {
                holder.userName.setText("@ "+opus.author.userName);
                ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
                ImageLoader2.loadAvatar(opus.author.avatar, holder.userHead,getContext(), lp.width, lp.height);
                bindFollowButton(opus.author, holder.followButton);
            }

            // As in bind, a topic is shown only when it has a name.
            if (opus.topic != null && !StringUtils.isEmpty(opus.topic.name)) {
                holder.topicName.setText(opus.topic.name);
                holder.topicContainer.setVisibility(View.VISIBLE);
            } else {
                holder.topicContainer.setVisibility(View.GONE);
            }
            holder.contentText.setText(opus.description);
        }
    }

    /**
     * 绑定关注按钮的操作
     *
     * @param author 作者实体
     * @param target 关注按钮
     */
    public void bindFollowButton(final Author author, final ImageView target) {
        // A null author or button returns at once and leaves the button unchanged.
        if (author == null || target == null) return;

        // When no user is logged in, this check is skipped and the button is always shown.
        if (LoginPref.getUserInfo() != null && author.userId == LoginPref.getUserInfo().userId) {
            target.setVisibility(View.GONE);
            return;
        }

        // Both branches make the button visible; FollowStatus.isFollowed only picks the icon.
        if (FollowStatus.isFollowed(author)) {
            target.setVisibility(View.VISIBLE);
            setFollowIcon(true, target);
        } else {
            target.setVisibility(View.VISIBLE);
            setFollowIcon(false, target);
        }

    }

    /**
     * A null target is ignored; otherwise the on or off icon is set without touching visibility.
     */
    public void setFollowIcon(boolean isFollowed, ImageView target) {
        if (target != null) {
            if (isFollowed) {
                target.setImageResource(R.mipmap.home_button_focuseon);
            } else {
                target.setImageResource(R.mipmap.home_button_focuseoff);
            }
        }
    }

    /**
     * @param listener ItemListener接口
     * @see ViewBinder
     */
    public void setItemListener(ViewBinder<VideoViewHolder> listener) {
        this.itemListener = listener;
    }

    @Override
    public void setData(List<Opus> data) {
        pendingReset = true;
        super.setData(data);
    }



    /**
     * Forwards the flag to the video view at pos; nothing happens when no holder is saved there.
     */
    public void setTriggerHide(int pos, boolean isHidden) {
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        if (holder != null) {
            holder.videoView.setShoudTriggerHide(isHidden);
        }
    }

    /**
     * 视频未暂停或该位置没有Holder时返回true
     */
    public boolean getLongClickHolder(int pos) {
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        if (holder != null) {
            return !holder.videoView.isPaused();
        }
        return true;
    }

    /**
     * 该位置为自动播放位置且允许自动播放时开始播放
     */
    public void getChildClickHolder(int pos) {
        // All four conditions must hold: a saved holder, a non-null item, pos equal to
        // playPosition, and autoPlay on. The item's isMute value then goes to setPlaybackPaused,
        // the same call toggleMute uses, so a muted item starts muted.
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        if (holder != null && getItem(pos) != null && playPosition == pos && autoPlay) {
            Log.d(TAG7, "startPlay, position=" + pos);
            holder.videoView.play(((Opus) getItem(pos)).opusUrl, pos, WatchTracker.toBundle((Opus) getItem(pos)));
            holder.videoView.setPlaybackPaused(((Opus) getItem(pos)).isMute);
            holder.playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止播放视频
     */
    public void stopPlay(int pos, boolean showThumbView) {
        // Unlike pausePlay, this calls release rather than stopPlayer. Neither method hides the
        // play button when showThumbView is false; it is only shown when the flag is true.
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        if (holder != null) {
            Log.d(TAG7, "stopPlay, position=" + pos);
            holder.videoView.release();
            if (showThumbView) { // 显示播放按钮
                holder.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 暂停播放视频
     */
    public void pausePlay(int pos, boolean showThumbView) {
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        if (holder != null) {
            Log.d(TAG7, "pauseVideoPlay, position=" + pos);
            holder.videoView.stopPlayer();
            if (showThumbView) { // 显示播放按钮
                holder.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The flag is flipped on the data item, not just on the view. For example, isMute false
     * becomes true, setPlaybackPaused(true) is called and the sound-off icon is shown; a later
     * bind reads the same flag.
     */
    public void toggleMute(int pos) {
        VideoViewHolder holder = (VideoViewHolder) getSavedHolder(pos);
        Opus opus = (Opus) getItem(pos);
        if (holder != null && opus != null) {
            opus.isMute = !opus.isMute;
            holder.videoView.setPlaybackPaused(opus.isMute);
            if (opus.isMute) {
                holder.muteButton.setImageResource(R.mipmap.home_cross_sound_off);
            } else {
                holder.muteButton.setImageResource(R.mipmap.home_cross_sound_on);
            }
        }
    }

    //==========================================================

    public class VideoViewHolder extends RecyclerView.ViewHolder implements PlaybackListener {
        public View statusBarPlaceholder;
        public ImageView backButton;
        public ImageView playButton;
        public ImageView muteButton;
        public SimpleDraweeView thumbView;
        public PureVideoView videoView;
        public RotateImageView progressView;

        public SimpleDraweeView userHead;
        public TextView userName;
        public TextView accomName;

        public ImageView likeIcon;
        public TextView likeCount;
        public ImageView commentIcon;
        public TextView commentCount;
        public ImageView shareIcon;
        public TextView shareCount;
        public ImageView followButton;
        public TextView topicName;
        public TextView contentText;

        public View nonVideoContainer;
        public View transVideoContainer;
        public View muteContainer;
        public View topicContainer;
        public View accomContainer;
        public View shareContainer;
        public View likeContainer;
        public View commentContainer;
        /**
         * Guards showLoading and hideLoading, so repeated buffering events start or stop the
         * rotation only once per change.
         */
        private boolean loading = false;

        VideoViewHolder(View itemView) {
            super(itemView);
            statusBarPlaceholder = itemView.findViewById(R.id.status_bar_place_holder);
            backButton = (ImageView) itemView.findViewById(R.id.back);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            muteButton = (ImageView) itemView.findViewById(R.id.mute);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
            videoView = (PureVideoView) itemView.findViewById(R.id.video_player);
            progressView = (RotateImageView) itemView.findViewById(R.id.progress);

            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            accomName = (TextView) itemView.findViewById(R.id.accom_name);

            likeIcon = (ImageView) itemView.findViewById(R.id.like_icon);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            shareIcon = (ImageView) itemView.findViewById(R.id.share_icon);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            followButton = (ImageView) itemView.findViewById(R.id.follow);
            topicName = (TextView) itemView.findViewById(R.id.topic);
            contentText = (TextView) itemView.findViewById(R.id.content);

            nonVideoContainer = itemView.findViewById(R.id.non_video_container);
            transVideoContainer = itemView.findViewById(R.id.trans_video_container);
            muteContainer = itemView.findViewById(R.id.mute_container);
            topicContainer = itemView.findViewById(R.id.topic_container);
            accomContainer = itemView.findViewById(R.id.accom_container);
            shareContainer = itemView.findViewById(R.id.share_container);
            likeContainer = itemView.findViewById(R.id.like_container);
            commentContainer = itemView.findViewById(R.id.comment_container);

            // The video and thumb views take click, long-click and child-click through the base
            // adapter's registration; every other control takes plain clicks only.
            registerClickView(videoView, this);
            registerLongClickView(videoView, this);
            registerChildClickView(videoView, this);
            registerClickView(thumbView, this);
            registerLongClickView(thumbView, this);
            registerChildClickView(thumbView, this);
            registerClickView(playButton, this);
            registerClickView(userHead, this);
            registerClickView(likeContainer, this);
            registerClickView(shareContainer, this);
            registerClickView(commentContainer, this);
            registerClickView(accomContainer, this);
            registerClickView(topicContainer, this);
            registerClickView(followButton, this);
            registerClickView(backButton, this);
            registerClickView(muteContainer, this);
        }

        /**
         * 显示加载进度条
         */
        public void showLoading() {
            // The mute button is hidden while the spinner shows and made visible again by
            // hideLoading.
            if (progressView != null && !loading) {
                loading = true;
                progressView.setVisibility(View.VISIBLE);
                progressView.startRotate();
                muteButton.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 不显示加载进度条
         */
        public void hideLoading() {
            if (progressView != null && loading) {
                loading = false;
                progressView.setVisibility(View.INVISIBLE);
                progressView.stopRotate();
                muteButton.setVisibility(View.VISIBLE);
            }
        }

        /*******************播放回调接口********************/
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra, Bundle bundle) {
            // 701: 缓冲开始；702: 缓冲结束；3: 开始渲染
            if (what == 10005 || what == 701) {
                // Codes 10005 and 701 show the spinner, 3 and 702 hide it, and any other code
                // leaves it as it is.
                showLoading();
            } else if (what == 3 || what == 702) {
                hideLoading();
            }
            return false;
        }

        @Override
        public void onPrepared(int vw, int vh) {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onCompletion(IMediaPlayer mp, Bundle extra) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }
}
