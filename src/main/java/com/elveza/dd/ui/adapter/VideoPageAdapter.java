/*
 * Shows a list of Opus items as full-page video cards in a RecyclerView, each with a
 * PureVideoView, a cover thumbnail, author info, counters and action buttons. onBindViewHolder
 * styles a card by the video's aspect ratio, attaches a player, resets the video view, and starts
 * playback only when the adapter is visible and the position equals mCurrentPos. The other public
 * methods look up an already-bound holder with getViewHolder and act on it directly; most do
 * nothing when that position has no bound holder. mCurrentPos and isVisible are the shared state:
 * callers update them so that playback follows the page in view. Clicks on the card's views are
 * reported through listener helpers inherited from BaseRecyclerAdapter.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.utils.RatioUtils;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.utils.TextUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.constants.FollowStatus;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.module.video.WatchOpusHelper;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.callback.ViewHolderListener;
import com.elveza.dd.ui.utils.DisplayCountUtils;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.VideoDisplayUtils;
import com.elveza.dd.ui.view.PureVideoView;

import java.util.List;

public class VideoPageAdapter extends BaseRecyclerAdapter<Opus, VideoPageAdapter.ViewHolder> {

    private static final String TAG = VideoPageAdapter.class.getSimpleName();

    /**
     * Set back to true by every setData call, and changeable through setIsFirstTime.
     */
    private boolean mIsFirstTime = true;

    /**
     * The only position that onBindViewHolder starts playing; setVisibleMayStartStopPlay also acts
     * on it. It starts at 0, so the first page can play on the first bind.
     */
    private int mCurrentPos = 0;

    /**
     * Passed to each bound video view, but only when it is non-null, so a holder keeps whatever
     * callback it was given before.
     */
    SimpleCallback mTriggerHideCallback;

    /**
     * When null, the app-wide player from AppManager is used.
     */
    private PlayerManager mPrivatePlayer;

    /**
     * 是否可见，不可见时绑定视图不开始播放
     */
    private boolean isVisible = true;

    public VideoPageAdapter(Context context, List<Opus> data) {
        super(context, data);
    }

    public void setTriggerHideCallback(SimpleCallback callback) {
        this.mTriggerHideCallback = callback;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Unlike setVisible, this acts on the current page at once: it starts it when visible and
     * releases it when hidden. It passes false so that hiding does not show the play button.
     */
    public void setVisibleMayStartStopPlay(boolean visible) {
        isVisible = visible;
        if (isVisible) {
            startPlay(mCurrentPos);
        } else {
            stopPlay(mCurrentPos, false);
        }
    }

    /**
     * Records the flag only; it takes effect at the next bind or the next startPlay call from
     * elsewhere.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setPrivatePlayer(PlayerManager videoPlayer) {
        this.mPrivatePlayer = videoPlayer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_page, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Rebuilds the whole card on every bind, because holders are recycled between items.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemCount() == 0) {
            return;
        }

        Opus opus = getItem(position);

        if (opus == null) {
            return;
        }

        // When either dimension is 0 the video is treated as 9:16, e.g. a 1080x1920 video or one
        // with unknown size gets the light style with white text, while a 1920x1080 video gets the
        // dark style with black text.
        boolean isRatio916 = true;
        if (opus.videoHeight != 0 && opus.videoWidth != 0) {
            isRatio916 = RatioUtils.isRatioCloseTo(opus.videoWidth, opus.videoHeight, 9, 16);
        }

        if (isRatio916) {
            holder.back.setImageResource(R.mipmap.home_stand_topbar_close);
            int white = getContext().getResources().getColor(R.color.white);
            holder.content.setTextColor(white);
            holder.userName.setTextColor(white);
            holder.topicContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.muteContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.accomContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
            holder.shareContainer.setBackgroundResource(R.drawable.light_grey_topic_round_rectangle__bg);
        } else {
            holder.back.setImageResource(R.mipmap.home_cross_topbar_close);

            int black = getContext().getResources().getColor(R.color.black);
            holder.content.setTextColor(black);
            holder.userName.setTextColor(black);
            holder.topicContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.muteContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.accomContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
            holder.shareContainer.setBackgroundResource(R.drawable.grey_topic_round_rectangle__bg);
        }

        holder.videoView.setTag("VideoPage");

        // A player set with setPrivatePlayer takes precedence over the app-wide proxy manager on
        // every bind.
        if (mPrivatePlayer != null) {
            holder.videoView.setPlayer(mPrivatePlayer);
        } else {
            holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());
        }

        holder.videoView.setVideoSource(opus.opusUrl, position);

        holder.play.setVisibility(View.INVISIBLE);

        holder.videoView.setThumbView(holder.thumb);

        // The video view is released on every bind after its new source and thumb view are set, so
        // a recycled holder starts from a released state; the play decision further down restarts
        // it only for the current page.
        holder.videoView.release();

        // getVideoScaleType returning 0 means CENTER_CROP for the cover and any other value means
        // FIT_CENTER; with unknown dimensions the cover is cropped.
        if (opus.videoWidth != 0 && opus.videoHeight != 0) {
            int scaleType = VideoDisplayUtils.getVideoScaleType(opus.videoWidth, opus.videoHeight,
                    0);
            if (scaleType == 0) {
                holder.thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
        } else {
            holder.thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }

        if (mTriggerHideCallback != null) {
            holder.videoView.setTriggerHideCallback(mTriggerHideCallback);
        }


        // The static cover is loaded and shown only while the video view is not paused; a paused
        // view hides the thumb instead.
        if (!holder.videoView.isPaused()) {
            holder.thumb.setImageURI(opus.staticCover);
            holder.videoView.showThumb();
        } else {
            holder.videoView.hideThumb();
        }

        // Playback starts only when the adapter is visible and this is the current page. Any other
        // holder that is still playing is released, so a non-current page does not keep playing.
        if (isVisible) {
            if (position == mCurrentPos) {
                holder.videoView.play(opus.opusUrl, position,
                        WatchOpusHelper.genExtraInfo(opus));
            } else if (holder.videoView.isPlaying()) {
                holder.videoView.release();
            } else if (!holder.videoView.isLoading()) {

            }
        } else if (holder.videoView.isPlaying()) {
            holder.videoView.release();
        }

        // An isLiked of 0 means not liked; any other value shows the selected icon.
        if (opus.isLiked == 0) {
            holder.like.setImageResource(R.mipmap.home_stand_like_nor);
        } else {
            holder.like.setImageResource(R.mipmap.home_stand_like_sel);
        }

        holder.likeCount.setText(DisplayCountUtils.getDisplayCount(opus.likeCount));
        holder.commentCount.setText(DisplayCountUtils.getDisplayCount(opus.commentCount));
        holder.shareCount.setText(DisplayCountUtils.getDisplayCount(opus.shareCount));

        // When author is null, the name, avatar and follow views keep whatever an earlier bind on
        // this holder put there.
        if (opus.author != null) {
            holder.userName.setText("@ " + opus.author.userName);

            ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
            // The avatar is requested at the size in the view's layout params.
            ImageLoader2.loadAvatar(opus.author.avatar, holder.userHead, getContext(),
                    lp.width, lp.height);

            updateFollowDisplay(opus.author, holder.follow);
        }

        if (opus.topic != null && !TextUtils.isEmpty(opus.topic.name)) {
            holder.topic.setText(opus.topic.name);
            holder.topicContainer.setVisibility(View.VISIBLE);
        } else {
            holder.topicContainer.setVisibility(View.GONE);
        }

        // A missing accom shows "-" rather than leaving the previous item's name.
        if (opus.accom != null) {
            holder.accomName.setText(opus.accom.name);
        } else {
            holder.accomName.setText("-");
        }

        holder.content.setText(opus.description);

        if (opus.isMute) {
            holder.mute.setImageResource(R.mipmap.home_cross_sound_off);
        } else {
            holder.mute.setImageResource(R.mipmap.home_cross_sound_on);
        }

        // The display size is computed even when the dimensions are 0, and it is written into the
        // video view's layout params on every bind.
        MediaWHInfo displayInfo = VideoDisplayUtils.getVideoRealDisplayWH(opus.videoWidth,
                opus.videoHeight, 0);

        ViewGroup.LayoutParams videoParams = holder.videoView.getLayoutParams();
        videoParams.width = displayInfo.width;
        videoParams.height = displayInfo.height;
        holder.videoView.setLayoutParams(videoParams);

        StatusBarHelper.setHeight(holder.statusBarPlaceHolder,
                AppManager.getInstance().getViewHelper().getStatusBarHeight());

        // The listener is called last, so it sees a fully bound holder.
        if (null != mViewHolderListener) {
            mViewHolderListener.onBindViewHolderFinished(holder, position);
        }
    }

    /**
     * Refreshes only the social parts of a card that is on screen (like state, counts, author,
     * topic, description). If the position has no bound holder it returns before the list is
     * touched, so the stored item is not replaced either. It does not touch the video, mute icon
     * or ratio styling, and it does not call any notify method.
     */
    public void updateDateOnPosition(Opus newData, int position) {
        ViewHolder viewHolder = getViewHolder(position);
        if (viewHolder == null) {
            return;
        }

        // Removing and then re-adding at the same index replaces the item in place, so the list
        // size and the other positions stay the same.
        getData().remove(position);
        getData().add(position, newData);

        final ViewHolder holder = viewHolder;
        Opus opus = newData;
        if (opus.isLiked == 0) {
            holder.like.setImageResource(R.mipmap.home_stand_like_nor);
        } else {
            holder.like.setImageResource(R.mipmap.home_stand_like_sel);
        }

        holder.likeCount.setText(DisplayCountUtils.getDisplayCount(opus.likeCount));
        holder.commentCount.setText(DisplayCountUtils.getDisplayCount(opus.commentCount));
        holder.shareCount.setText(DisplayCountUtils.getDisplayCount(opus.shareCount));

        if (opus.author != null) {
            holder.userName.setText("@ " + opus.author.userName);

            ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
            ImageLoader2.loadAvatar(opus.author.avatar, holder.userHead, getContext(),
                    lp.width, lp.height);

            updateFollowDisplay(opus.author, holder.follow);
        }

        if (opus.topic != null && !TextUtils.isEmpty(opus.topic.name)) {
            holder.topic.setText(opus.topic.name);
            holder.topicContainer.setVisibility(View.VISIBLE);
        } else {
            holder.topicContainer.setVisibility(View.GONE);
        }

        holder.content.setText(opus.description);
    }

    /**
     * Hides the follow button when the author is the logged-in user; otherwise it shows the button
     * with an icon from FollowStatus.isFollowed. With no stored user info, every author is treated
     * as someone else. It returns early when either argument is null.
     */
    public void updateFollowDisplay(Author author, ImageView followView) {
        if (null == author || null == followView) {
            return;
        }
        // 1. 是自己的话则为隐藏布局;
        if (LoginPref.getUserInfo() != null
                && author.userId == LoginPref.getUserInfo().userId) {
            followView.setVisibility(View.GONE);
        }
        // 2. 默认布局
        else {
            boolean followed = FollowStatus.isFollowed(author);
            if (followed) {
                followView.setVisibility(View.VISIBLE);
                updateFollowDisplay(true, followView);
            } else {
                followView.setVisibility(View.VISIBLE);
                updateFollowDisplay(false, followView);
            }
        }
    }

    /**
     * True selects the "focuseon" icon and false selects the "focuseoff" icon; a null view is
     * ignored.
     */
    public void updateFollowDisplay(boolean isFollowed, ImageView imView) {
        if (null == imView) {
            return;
        }
        if (isFollowed) {
            imView.setImageResource(R.mipmap.home_button_focuseon);
        } else {
            imView.setImageResource(R.mipmap.home_button_focuseoff);
        }
    }

    /**
     * Notified at the end of each onBindViewHolder, when it is set.
     */
    private ViewHolderListener<ViewHolder> mViewHolderListener;

    public void setViewHolderListener(ViewHolderListener<ViewHolder> viewHolderListener) {
        mViewHolderListener = viewHolderListener;
    }

    /**
     * Records the new current position and, if that page is bound, not paused and has an item,
     * starts playing it at once. It does not check isVisible, so it can start playback while the
     * adapter is marked invisible.
     */
    public void setCurrentPosMyPlay(int currentPos) {
        this.mCurrentPos = currentPos;
        final ViewHolder viewHolder = getViewHolder(mCurrentPos);
        if (null == viewHolder) {
            return;
        }

        if (!viewHolder.videoView.isPaused() && getItem(mCurrentPos) != null) {
            viewHolder.videoView.play(getItem(mCurrentPos).opusUrl, mCurrentPos,
                    WatchOpusHelper.genExtraInfo(getItem(mCurrentPos)));
        }
    }

    /**
     * Records the position only; playback follows at the next bind or through startPlay.
     */
    public void setCurrentPos(int currentPos) {
        this.mCurrentPos = currentPos;
    }

    /**
     * Non-static, because its constructor registers the click helpers of the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View statusBarPlaceHolder;

        public ImageView back;

        public ImageView play;

        public ImageView mute;

        public SimpleDraweeView thumb;

        public PureVideoView videoView;

        public SimpleDraweeView userHead;

        public TextView userName;

        public TextView accomName;

        public ImageView like;

        public TextView likeCount;

        public ImageView comment;

        public TextView commentCount;

        public ImageView share;

        public TextView shareCount;

        public ImageView follow;

        public TextView topic;

        public TextView content;

        public View nonVideoContainer;

        public View transVideoContainer;

        public View muteContainer;

        public View topicContainer;

        public View accomContainer;

        public View shareContainer;

        public View likeContainer;

        public View commentContainer;

        /**
         * Looks up every child view once, then registers listeners. The video view and the thumb
         * also take long and double clicks; the other controls take single clicks only.
         */
        ViewHolder(View itemView) {
            super(itemView);

            statusBarPlaceHolder = itemView.findViewById(R.id.status_bar_place_holder);

            back = itemView.findViewById(R.id.back);

            play = itemView.findViewById(R.id.play);

            mute = itemView.findViewById(R.id.mute);

            thumb = itemView.findViewById(R.id.thumb);

            videoView = itemView.findViewById(R.id.video_player);

            userHead = itemView.findViewById(R.id.user_head);

            userName = itemView.findViewById(R.id.user_name);

            accomName = itemView.findViewById(R.id.accom_name);

            like = itemView.findViewById(R.id.like_icon);

            likeCount = itemView.findViewById(R.id.like_count);

            comment = itemView.findViewById(R.id.comment_icon);

            commentCount = itemView.findViewById(R.id.comment_count);

            share = itemView.findViewById(R.id.share_icon);

            shareCount = itemView.findViewById(R.id.share_count);

            follow = itemView.findViewById(R.id.follow);

            topic = itemView.findViewById(R.id.topic);

            content = itemView.findViewById(R.id.content);

            nonVideoContainer = itemView.findViewById(R.id.non_video_container);

            transVideoContainer = itemView.findViewById(R.id.trans_video_container);

            muteContainer = itemView.findViewById(R.id.mute_container);

            topicContainer = itemView.findViewById(R.id.topic_container);

            accomContainer = itemView.findViewById(R.id.accom_container);

            shareContainer = itemView.findViewById(R.id.share_container);

            likeContainer = itemView.findViewById(R.id.like_container);

            commentContainer = itemView.findViewById(R.id.comment_container);


            setOnItemClickListenerFor(videoView, this);
            setOnItemLongClickListenerFor(videoView, this);
            setOnItemDoubleClickListenerFor(videoView, this);

            setOnItemClickListenerFor(thumb, this);
            setOnItemLongClickListenerFor(thumb, this);
            setOnItemDoubleClickListenerFor(thumb, this);

            setOnItemClickListenerFor(play, this);
            setOnItemClickListenerFor(userHead, this);
            setOnItemClickListenerFor(likeContainer, this);
            setOnItemClickListenerFor(shareContainer, this);
            setOnItemClickListenerFor(commentContainer, this);
            setOnItemClickListenerFor(accomContainer, this);
            setOnItemClickListenerFor(topicContainer, this);
            setOnItemClickListenerFor(follow, this);
            setOnItemClickListenerFor(back, this);

            setOnItemClickListenerFor(muteContainer, this);
        }
    }

    /**
     * Resets mIsFirstTime before the base adapter takes the new list.
     */
    @Override
    public void setData(List<Opus> list) {
        mIsFirstTime = true;
        super.setData(list);
    }

    public void setIsFirstTime(boolean isFirstTime) {
        this.mIsFirstTime = isFirstTime;
    }

    /**
     * Forwards the flag to the bound holder's video view; it does nothing when the position is not
     * bound.
     */
    public void setShoudTriggerHide(int position, boolean shoudTriggerHide) {
        ViewHolder vh = getViewHolder(position);
        if (vh != null) {
            vh.videoView.setShoudTriggerHide(shoudTriggerHide);
        }
    }

    /**
     * Returns true when no holder is bound at the position; otherwise it returns the negation of
     * the video view's isPaused().
     */
    public boolean isIdle(int position) {
        ViewHolder vh = getViewHolder(position);
        if (vh != null) {
            return !vh.videoView.isPaused();
        }
        return true;
    }

    /**
     * Plays the item and then passes the item's isMute flag to setPlaybackPaused, so that the mute
     * state from the data is kept. It hides the play button. It does nothing without a bound
     * holder or item, and it ignores isVisible.
     */
    public void startPlay(int position) {
        ViewHolder vh = getViewHolder(position);
        if (vh != null && getItem(position) != null) {
            vh.videoView.play(getItem(position).opusUrl, position,
                    WatchOpusHelper.genExtraInfo(getItem(position)));
            vh.videoView.setPlaybackPaused(getItem(position).isMute);
            vh.play.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Releases the video view; the play button is shown only when the stop came from a user's
     * pause click.
     */
    public void stopPlay(int position, boolean byClickPause) {
        ViewHolder vh = getViewHolder(position);
        if (vh != null) {
            vh.videoView.release();
            if (byClickPause) {
                vh.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as stopPlay, except that it calls stopPlayer instead of release.
     */
    public void pausePlay(int position, boolean byClickPause) {
        ViewHolder vh = getViewHolder(position);
        if (vh != null) {
            vh.videoView.stopPlayer();
            if (byClickPause) {
                vh.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles isMute on the list item itself, so later binds (which read opus.isMute for the icon)
     * and startPlay use the new value. The new flag is passed to setPlaybackPaused and the icon is
     * swapped. Nothing changes when the position has no bound holder or item.
     */
    public void mute(int position) {
        ViewHolder vh = getViewHolder(position);
        Opus opus = getItem(position);
        if (vh != null && opus != null) {
            opus.isMute = !opus.isMute;
            vh.videoView.setPlaybackPaused(opus.isMute);
            if (opus.isMute) {
                vh.mute.setImageResource(R.mipmap.home_cross_sound_off);
            } else {
                vh.mute.setImageResource(R.mipmap.home_cross_sound_on);
            }
        }
    }
}
