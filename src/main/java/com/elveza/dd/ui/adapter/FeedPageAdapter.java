/*
 * A RecyclerView adapter that shows one Opus per page: a video view with a cover thumbnail, a
 * shadow image, the author's avatar and name, like, comment and share counts, a topic label and a
 * mute icon. Two fields, isVisible and mCurrentPos, are shared by binding and by the public
 * control methods, so a bound page starts playing only when it is at the current position and the
 * adapter is visible. The control methods find the holder with getViewHolder and do nothing when
 * the position has no bound holder. The stored home-mute setting is applied to each view on bind
 * and on start, and mute() toggles it.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.utils.RatioUtils;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.video.WatchOpusHelper;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.utils.DisplayCountUtils;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.VideoDisplayUtils;
import com.elveza.dd.ui.view.PureVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class FeedPageAdapter extends BaseRecyclerAdapter<Opus, FeedPageAdapter.ViewHolder>{
    private static final String TAG = FeedPageAdapter.class.getSimpleName();

    /**
     * When false, binding releases any playing view and no page starts; it starts as true, so the
     * first bind can play.
     */
    private boolean isVisible = true;

    private boolean mIsFirstTime = true;
    /**
     * Index of the page that may play. It starts at 0, so the first page plays when it is first
     * bound.
     */
    private int mCurrentPos = 0;
    /**
     * Handed to each video view on bind, but only when it is non-null, so views bound before it is
     * set keep what they had.
     */
    SimpleCallback mTriggerHideCallback;

    public FeedPageAdapter(Context context, List<Opus> data) {
        super(context, data);
    }

    public void setTriggerHideCallback(SimpleCallback callback) {
        mTriggerHideCallback = callback;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Only the current page is started or stopped here, and only if its holder is bound. stopPlay
     * gets false, so the play icon stays hidden.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
        if (isVisible) {
            startPlay(mCurrentPos);
        } else {
            stopPlay(mCurrentPos, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_recommand_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // An empty list or a null item leaves the recycled holder with whatever it showed before.
        if (getItemCount() == 0) {
            return;
        }
        Opus opus = getItem(position);
        if (opus == null) {
            return;
        }

        // The player and source are set and then released, so playback left on a recycled holder
        // from an earlier item stops before the steps below choose what to do.
        holder.videoView.setTag("Feed");
        holder.play.setVisibility(View.INVISIBLE);
        holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());
        holder.videoView.setVideoSource(opus.opusUrl, position);
        holder.videoView.setThumbView(holder.thumb);
        holder.videoView.release();
        if (mTriggerHideCallback != null){
            holder.videoView.setTriggerHideCallback(mTriggerHideCallback);
        }

        // A view that is not paused gets the static cover loaded and shown. A paused view has its
        // thumbnail hidden.
        if (!holder.videoView.isPaused()) {
            Uri uri = Uri.parse(opus.staticCover);
            holder.thumb.setImageURI(uri);
            holder.videoView.showThumb();
        } else {
            holder.videoView.hideThumb();
        }

        // For example, with mCurrentPos 2, binding position 2 plays it, while binding position 3
        // releases that view if it is playing. While not visible, every playing view is released.
        if (isVisible) {
            if (position == mCurrentPos) {
                holder.videoView.play(opus.opusUrl, position, WatchOpusHelper.genExtraInfo(opus));
            } else {
                if (holder.videoView.isPlaying()) {
                    holder.videoView.release();
                } else if (!holder.videoView.isLoading()){

                }
            }
        } else {
            if (holder.videoView.isPlaying()) {
                holder.videoView.release();
            }
        }

        // Any nonzero isLiked value counts as liked.
        if (opus.isLiked != 0) {
            holder.like.setImageResource(R.mipmap.home_button_like_sel);
        } else {
            holder.like.setImageResource(R.mipmap.home_button_like_nor);
        }
        holder.likeCount.setText(DisplayCountUtils.getDisplayCount(opus.likeCount));
        holder.commentCount.setText(DisplayCountUtils.getDisplayCount(opus.commentCount));
        holder.shareCount.setText(DisplayCountUtils.getDisplayCount(opus.shareCount));
        // The avatar is requested at the size set in userhead's layout params. This requires
        // opus.author to be non-null, as does the user name line further down.
        ViewGroup.LayoutParams lp = holder.userhead.getLayoutParams();

        ImageLoader2.loadAvatar(
                opus.author.avatar,
                holder.userhead,
                getContext(),
                lp.width,
                lp.height);

        if (opus.topic != null) {
            holder.topic.setText(opus.topic.name);
            holder.topic.setVisibility(View.VISIBLE);
        } else {
            holder.topic.setVisibility(View.GONE);
        }
        if (AppSettings.hasHomeMute()) {
            holder.mute.setImageResource(R.mipmap.home_stand_sound_off);
        } else {
            holder.mute.setImageResource(R.mipmap.home_stand_sound_on);
        }
        // The same stored flag that picks the mute icon is passed to setPlaybackPaused, so the
        // icon and the view start out in step.
        holder.videoView.setPlaybackPaused(AppSettings.hasHomeMute());
        holder.content.setText(opus.description);
        holder.userName.setText("@" + opus.author.userName);

        //计算video容器高度
        MediaWHInfo displayInfo = VideoDisplayUtils.getVideoActualDisplayWH(
                opus.videoWidth,
                opus.videoHeight,
                30);
        // The container height comes from getVideoActualDisplayWH with 30 as its third argument.
        // The width it returns is used only to choose the shadow image.
        ViewGroup.LayoutParams displayLayoutParams = holder.videoContainer.getLayoutParams();
        displayLayoutParams.height = displayInfo.height;
        holder.videoContainer.setLayoutParams(displayLayoutParams);

        //计算video视图宽高
        MediaWHInfo videoRealDisplayWH = VideoDisplayUtils.getVideoRealDisplayWH(opus.videoWidth, opus.videoHeight, 0);
        // The video view gets its own width and height from getVideoRealDisplayWH, separate from
        // the container size.
        ViewGroup.LayoutParams videoLayoutParams = holder.videoView.getLayoutParams();
        videoLayoutParams.width = videoRealDisplayWH.width;
        videoLayoutParams.height = videoRealDisplayWH.height;
        holder.videoView.setLayoutParams(videoLayoutParams);
        // The shadow is 50dp taller than the container; for example, a 600px container at a
        // density of 3 gives 600 + 150 = 750px.
        ViewGroup.LayoutParams shadowParam = holder.shadow.getLayoutParams();
        shadowParam.height = displayLayoutParams.height
                + DisplayUtils.dpToPx(getContext(), 50);
        holder.shadow.setLayoutParams(shadowParam);
        setShadowRes(holder.shadow, displayInfo.width, displayInfo.height);
    }

    /**
     * The thresholds are checked from widest down, and each match returns early. For example,
     * 1920x1080 meets 16:9 and gets the 16_9 image, 1080x810 meets only 4:3, and 1080x1080 falls
     * through to the 1_1 image.
     */
    private void setShadowRes(ImageView shadow, int w, int h) {
        // 大于等于16:9
        if (RatioUtils.isRatioAboveOrEqual(w, h, 16, 9)){
            shadow.setImageResource(R.mipmap.home_img_shadow_16_9);
            return;
        }
        // 小于16:9，大于等于4:3
        if (RatioUtils.isRatioAboveOrEqual(w, h, 4, 3)){
            shadow.setImageResource(R.mipmap.home_img_shadow_4_3);
            return;
        }
        shadow.setImageResource(R.mipmap.home_img_shadow_1_1);
    }

    /**
     * Records the position, then plays it at once if its holder is bound and its view is not
     * paused. There is no range check, so the position must be a valid item index.
     */
    public void setCurrentPosMyPlay(int currentPos) {
        mCurrentPos = currentPos;
        ViewHolder viewHolder = (ViewHolder) getViewHolder(mCurrentPos);
        if (viewHolder != null && !viewHolder.videoView.isPaused()) {
            viewHolder.videoView.play(getItem(mCurrentPos).opusUrl,
                    mCurrentPos, WatchOpusHelper.genExtraInfo(getItem(mCurrentPos)));
        }
    }

    /**
     * Only records the position; playback changes at the next bind or setVisible call.
     */
    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
    }

    @Override
    public void setData(List<Opus> list) {
        mIsFirstTime = true;
        super.setData(list);
    }

    /**
     * Forwarded only to a bound holder; pages bound later do not get this flag.
     */
    public void setShoudTriggerHide(int position, boolean shoudTriggerHide) {
        ViewHolder vh = (ViewHolder) getViewHolder(position);
        if (vh != null){
            vh.videoView.setShoudTriggerHide(shoudTriggerHide);
        }
    }

    /**
     * Plays the item, reapplies the stored mute flag and hides the play icon. It does not change
     * mCurrentPos, so a later bind still plays only the recorded position.
     */
    public void startPlay(int position) {
        ViewHolder vh = (ViewHolder) getViewHolder(position);
        if (vh != null){
            vh.videoView.play(getItem(position).opusUrl, position, WatchOpusHelper.genExtraInfo(getItem(position)));
            vh.videoView.setPlaybackPaused(AppSettings.hasHomeMute());
            vh.play.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Negative or unbound positions report false.
     */
    public boolean isPlaying(int position) {
        if (position >= 0) {
            ViewHolder vh = (ViewHolder) getViewHolder(position);
            if (vh != null){
                return vh.videoView.isPlaying();
            }
        }
         return false;
    }

    /**
     * Toggles the stored setting, applies it to this view and posts a mute event for other
     * listeners. If the holder is not bound, nothing changes, including the stored setting.
     */
    public void mute(int position) {
        ViewHolder vh = (ViewHolder) getViewHolder(position);
        if (vh != null){
            boolean mute = !AppSettings.hasHomeMute();
            AppSettings.setHomeMute(mute);
            vh.videoView.setPlaybackPaused(mute);
            EventBus.getDefault().post(SongOperationEvent.newMuteEvent(mute));
        }
    }

    /**
     * Applies the flag to this view only; it neither saves the setting nor posts an event.
     */
    public void onlyMuteVideo(int position, boolean mute) {
        ViewHolder vh = (ViewHolder) getViewHolder(position);
        if (vh != null) {
            vh.videoView.setPlaybackPaused(mute);
        }
    }

    /**
     * Negative or unbound positions report false.
     */
    public boolean isIsThumbViewShow(int position) {
        if (position >= 0) {
            ViewHolder vh = (ViewHolder) getViewHolder(position);
            if (vh != null){
                return vh.videoView.isThumbShown();
            }
        }
        return false;
    }

    public void hideThumbView(int position) {
        if (position >= 0) {
            ViewHolder vh = (ViewHolder) getViewHolder(position);
            if (vh != null){
                vh.videoView.hideThumb();
            }
        }
    }

    /**
     * Releases the view, which is the same call bind uses. The play icon appears only when the
     * stop came from a click.
     */
    public void stopPlay(int position, boolean byClickPause) {
        ViewHolder vh = (ViewHolder) getViewHolder(position);
        if (vh != null){
            vh.videoView.release();
            if (byClickPause) {
                vh.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike stopPlay, this calls stopPlayer instead of release. The play icon rule is the same.
     */
    public void pausePlay(int position, boolean byClickPause) {
        FeedPageAdapter.ViewHolder vh = (FeedPageAdapter.ViewHolder) getViewHolder(position);
        if (vh != null){
            vh.videoView.stopPlayer();
            if (byClickPause) {
                vh.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the item views once. Click listeners go on the video, thumbnail, play icon, avatar,
     * like, topic and mute views, while long-click and double-click go only on the video and the
     * thumbnail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View videoContainer;
        public ImageView shadow;
        public ImageView play;
        public SimpleDraweeView thumb;
        public SimpleDraweeView userhead;

        public TextView accomName;
        public TextView userName;
        public TextView content;
        public TextView topic;
        public TextView shareCount;
        public TextView likeCount;
        public TextView commentCount;
        public ImageView mute;
        public ImageView like;

        public PureVideoView videoView;

        ViewHolder(View itemView) {
            super(itemView);
            play = (ImageView) itemView.findViewById(R.id.play);
            thumb = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
            videoView = (PureVideoView) itemView.findViewById(R.id.video_player);
            shadow = (ImageView) itemView.findViewById(R.id.shadow);
            userhead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            like = (ImageView) itemView.findViewById(R.id.like);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            mute = (ImageView) itemView.findViewById(R.id.mute);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            topic = (TextView) itemView.findViewById(R.id.topic);
            content = (TextView) itemView.findViewById(R.id.opus_content);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            accomName = (TextView) itemView.findViewById(R.id.accom_name);
            videoContainer = itemView.findViewById(R.id.video_container);

            setOnItemClickListenerFor(videoView, ViewHolder.this);
            setOnItemLongClickListenerFor(videoView, ViewHolder.this);
            setOnItemDoubleClickListenerFor(videoView, ViewHolder.this);

            setOnItemClickListenerFor(thumb, ViewHolder.this);
            setOnItemLongClickListenerFor(thumb, ViewHolder.this);
            setOnItemDoubleClickListenerFor(thumb, ViewHolder.this);

            setOnItemClickListenerFor(play, ViewHolder.this);

            setOnItemClickListenerFor(userhead, ViewHolder.this);

            setOnItemClickListenerFor(like, ViewHolder.this);

            setOnItemClickListenerFor(topic, ViewHolder.this);

            setOnItemClickListenerFor(mute, ViewHolder.this);
        }
    }

}
