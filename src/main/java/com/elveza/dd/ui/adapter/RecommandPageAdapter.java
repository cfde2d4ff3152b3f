/*
 * Binds each recommended Opus to a full-page item that holds a video view, like, comment and share
 * counts, author, topic, accompaniment name and mute icon, and sizes the video area and its shadow
 * from the video's width and height. The index in mCurrentPos marks the one page that binding may
 * start playing, and isVisible decides whether binding may play at all. Outside callers drive
 * playback by position through methods that look up the bound holder with getViewHolder and do
 * nothing when that page has no holder. The home mute flag lives in AppSettings: it is applied on
 * every bind and in startPlay, and only mute() changes it and posts a SongOperationEvent.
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
import com.elveza.commondev.utils.TextUtils;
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

public class RecommandPageAdapter extends BaseRecyclerAdapter<Opus, RecommandPageAdapter.ViewHolder> {
    private static final String TAG = RecommandPageAdapter.class.getSimpleName();
    private boolean mIsFirstTime = true;//是否是首次加载
    private int mCurrentPos = 0;
    private boolean isVisible = true;
    /**
     * Handed to each bound video view so it can trigger hiding of the bottom bar; null means no
     * callback is set on the views.
     */
    SimpleCallback mTriggerHideCallback;

    public RecommandPageAdapter(Context context, List<Opus> data) {
        super(context, data);
    }

    public void setTriggerHideCallback(SimpleCallback triggerHideCallback) {
        mTriggerHideCallback = triggerHideCallback;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vh = LayoutInflater.from(getContext()).inflate(R.layout.item_recommand_page, parent, false);
        return new ViewHolder(vh);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // When the adapter reports no items there is nothing to look up, so binding stops before
        // getItem.
        if (getItemCount() == 0) {
            return;
        }
        Opus opus = getItem(position);
        if (opus != null) {
            // Every page shares the one player from AppManager. A recycled view may still be
            // playing the previous item, so it is stopped here after being pointed at this item's
            // URL and position. Playback restarts below only for the current position.
            holder.videoView.setTag("Recommand");
            holder.play.setVisibility(View.INVISIBLE);
            holder.videoView.setPlayer(AppManager.getInstance().getProxyManager());
            holder.videoView.setVideoSource(opus.opusUrl, position);
            holder.videoView.setThumbView(holder.thumb);
            holder.videoView.release();
            //设置底部栏隐藏的回调
            if (null != mTriggerHideCallback) {
                holder.videoView.setTriggerHideCallback(mTriggerHideCallback);
            }

            // This runs after the release above. If the view reports it is not paused, the static
            // cover is loaded into the thumbnail and shown over the video. Otherwise the thumbnail
            // is hidden.
            if (!holder.videoView.isPaused()) {
                Uri uri = Uri.parse(opus.staticCover);
                holder.thumb.setImageURI(uri);
                holder.videoView.showThumb();
            } else {
                holder.videoView.hideThumb();
            }

            if (isVisible) {
                // Only the page at mCurrentPos may start playing on bind, and only when the device
                // is not on mobile data or the user allowed auto play on the home page. For
                // example, on mobile data with auto play off, the current page shows just its
                // cover until something calls startPlay.
                if(position == mCurrentPos
                        && (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome())){
                    holder.videoView.play(opus.opusUrl, position, WatchOpusHelper.genExtraInfo(opus));
                }else if(holder.videoView.isPlaying()){
                    holder.videoView.release();
                }else if(!holder.videoView.isLoading()){
                }
            } else {
                // While the adapter is marked not visible, binding never starts playback and stops
                // any view that is playing.
                if (holder.videoView.isPlaying()) {
                    holder.videoView.release();
                }
            }


            // Any non-zero isLiked counts as liked and shows the selected icon.
            if(opus.isLiked != 0){
                holder.like.setImageResource(R.mipmap.home_button_like_sel);
            }else{
                holder.like.setImageResource(R.mipmap.home_button_like_nor);
            }
            holder.likeCount.setText(DisplayCountUtils.getDisplayCount(opus.likeCount));
            holder.commentCount.setText(DisplayCountUtils.getDisplayCount(opus.commentCount));
            holder.shareCount.setText(DisplayCountUtils.getDisplayCount(opus.shareCount));

            ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
            // The avatar is requested at the size set in the avatar view's layout params. The
            // author is read with no null check here and again for the user name below, so every
            // bound opus needs an author.
            ImageLoader2.loadAvatar(opus.author.avatar, holder.userHead, getContext(), lp.width, lp.height);

            // The topic row is shown only for a topic with a non-empty name. It is hidden
            // otherwise, so a recycled page never keeps an older topic.
            if(opus.topic != null && !TextUtils.isEmpty(opus.topic.name)){
                holder.topic.setText(opus.topic.name);
                holder.topicContainer.setVisibility(View.VISIBLE);
            }else{
                holder.topicContainer.setVisibility(View.GONE);
            }

            // The icon and the value passed to setPlaybackPaused both come from the same stored
            // mute flag, so the two always match after a bind.
            if (AppSettings.hasHomeMute()) {
                holder.mute.setImageResource(R.mipmap.home_stand_sound_off);
            } else {
                holder.mute.setImageResource(R.mipmap.home_stand_sound_on);
            }
            holder.videoView.setPlaybackPaused(AppSettings.hasHomeMute());

            if(opus.accom != null){
                holder.accomName.setText(opus.accom.name);
            }else{
                // Opus items without an accompaniment show a dash rather than the text left from a
                // recycled page.
                holder.accomName.setText("-");
            }

            holder.content.setText(opus.description);
            holder.userName.setText("@" + opus.author.userName);

            // The container height comes from getVideoActualDisplayWH with 30 as its third
            // argument. That height is reused below for the shadow.
            MediaWHInfo displayInfo = VideoDisplayUtils.getVideoActualDisplayWH(opus.videoWidth, opus.videoHeight, 30);

            ViewGroup.LayoutParams layoutParams = holder.videoContainer.getLayoutParams();
            layoutParams.height = displayInfo.height;
            holder.videoContainer.setLayoutParams(layoutParams);

            // The video view gets its own width and height from getVideoRealDisplayWH with 0 as
            // the third argument, so it can differ in size from its container.
            MediaWHInfo videoRealDisplayWH = VideoDisplayUtils.getVideoRealDisplayWH(opus.videoWidth, opus.videoHeight, 0);
            ViewGroup.LayoutParams thumbParam = holder.videoView.getLayoutParams();
            thumbParam.width = videoRealDisplayWH.width;
            thumbParam.height = videoRealDisplayWH.height;
            holder.videoView.setLayoutParams(thumbParam);

            ViewGroup.LayoutParams shadowParam = holder.shadow.getLayoutParams();
            // The shadow is made 50dp taller than the video container, converted to pixels for
            // this context.
            shadowParam.height = layoutParams.height + DisplayUtils.dpToPx(getContext(),50);
            holder.shadow.setLayoutParams(shadowParam);

            setShadowRes(holder.shadow, displayInfo.width, displayInfo.height);

        }
    }

    /**
     * The checks run in order: the 16:9 test first, then 4:3, then the 1:1 image as the fallback.
     * A size that passes the 16:9 test never reaches the 4:3 one.
     */
    private void setShadowRes(ImageView shadow, int w, int h) {
        if (RatioUtils.isRatioAboveOrEqual(w,h,16,9)) {
            shadow.setImageResource(R.mipmap.home_img_shadow_16_9);
        } else if (RatioUtils.isRatioAboveOrEqual(w,h,4,3)) {
            shadow.setImageResource(R.mipmap.home_img_shadow_4_3);
        } else {
            shadow.setImageResource(R.mipmap.home_img_shadow_1_1);
        }
    }

    /**
     * Records the new current page and starts it at once if its holder is bound, its view is not
     * paused and the item exists. The previous page is not stopped here.
     */
    public void setCurrentPosMyPlay(int currentPos){
        mCurrentPos = currentPos;

        ViewHolder viewHolder = getViewHolder(mCurrentPos);
        if(viewHolder != null && !viewHolder.videoView.isPaused() && getItem(mCurrentPos) != null){
            viewHolder.videoView.play(getItem(mCurrentPos).opusUrl,
                    mCurrentPos, WatchOpusHelper.genExtraInfo(getItem(mCurrentPos)));
        }
    }

    /**
     * Only records the position. Playback for it waits until that page is next bound or startPlay
     * is called.
     */
    public void setCurrentPos(int currentPos){
        mCurrentPos = currentPos;
    }

    @Override
    public void setData(List<Opus> list) {
        mIsFirstTime = true;
        super.setData(list);
    }

    /**
     * 设置是否需要触发隐藏
     * @param shoudTriggerHide  隐藏还是不隐藏
     */
    public void setShoudTriggerHide(int position, boolean shoudTriggerHide){
        // Has no effect when the page at this position is not bound.
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null){
            viewHolder.videoView.setShoudTriggerHide(shoudTriggerHide);
        }
    }


    /**
     * 开始播放视频并处理UI
     */
    public void startPlay(int position){
        // Unlike setCurrentPosMyPlay, this plays whether or not the view is paused, applies the
        // stored mute flag, hides the play button, and leaves mCurrentPos unchanged.
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null && getItem(position) != null){
            viewHolder.videoView.play(getItem(position).opusUrl, position, WatchOpusHelper.genExtraInfo(getItem(position)));
            viewHolder.videoView.setPlaybackPaused(AppSettings.hasHomeMute());
            viewHolder.play.setVisibility(View.INVISIBLE);
        }
    }

    public void mute(int position){
        // The stored flag is flipped only when this page is bound. Otherwise the setting, the view
        // and listeners all stay as they were.
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null){
            // Toggles the stored flag, for example false becomes true, then applies it to this
            // page and broadcasts the new value.
            boolean isMute = !AppSettings.hasHomeMute();
            AppSettings.setHomeMute(isMute);
            viewHolder.videoView.setPlaybackPaused(isMute);
            EventBus.getDefault().post(SongOperationEvent.newMuteEvent(isMute));
        }
    }

    //只有视频静音，没有推送事件
    public void onlyMuteVideo(int position, boolean isMute){
        // Does not write the setting or post an event, so the next bind or startPlay applies the
        // stored flag again.
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null){
            viewHolder.videoView.setPlaybackPaused(isMute);
        }
    }

    public boolean isPlaying(int position){
        // Negative positions and pages without a bound holder report false rather than calling
        // getViewHolder.
        if(position >= 0){
            ViewHolder viewHolder = getViewHolder(position);
            if(viewHolder != null){
                return viewHolder.videoView.isPlaying();
            }
        }
        return false;

    }

    /**
     * Same guards as isPlaying: a negative position or an unbound page gives false.
     */
    public boolean isIsThumbViewShow(int position){
        if(position >= 0){
            ViewHolder viewHolder = getViewHolder(position);
            if(viewHolder != null){
                return viewHolder.videoView.isThumbShown();
            }
        }
        return false;
    }

    public void hideThumbView(int position){
        if(position >= 0){
            ViewHolder viewHolder = getViewHolder(position);
            if(viewHolder != null){
                viewHolder.videoView.hideThumb();
            }
        }
    }


    /**
     * Calls release, the same call binding uses on recycled views. The play button is shown only
     * when the user's tap caused the stop.
     */
    public void stopPlay(int position,boolean byClickPause){
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null){
            viewHolder.videoView.release();
            if(byClickPause){
                viewHolder.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls stopPlayer instead of release. As in stopPlay, the play button appears only for a
     * pause caused by a tap.
     */
    public void pausePlay(int position, boolean byClickPause){
        ViewHolder viewHolder = getViewHolder(position);
        if(viewHolder != null){
            viewHolder.videoView.stopPlayer();
            if(byClickPause){
                viewHolder.play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up every child view once. The video view and the thumbnail get single, long and double
     * click handling, and the other containers get single clicks only, each passed to the base
     * adapter's listeners with this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView play,shadow,like,mute;
        public SimpleDraweeView thumb,userHead;
        public PureVideoView videoView;
        public TextView likeCount,commentCount,shareCount,topic,content,userName,accomName;
        public View videoContainer,accomContainer,commentContainer,shareContainer,likeContainer,muteContainer,topicContainer,headContainer;

        ViewHolder(View itemView) {
            super(itemView);
            play = (ImageView) itemView.findViewById(R.id.play);
            thumb = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
            videoView = (PureVideoView) itemView.findViewById(R.id.video_player);
            shadow = (ImageView) itemView.findViewById(R.id.shadow);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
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
            accomContainer = itemView.findViewById(R.id.accom_container);
            commentContainer = itemView.findViewById(R.id.comment_container);
            shareContainer = itemView.findViewById(R.id.share_container);
            likeContainer = itemView.findViewById(R.id.like_container);
            muteContainer = itemView.findViewById(R.id.mute_container);
            topicContainer = itemView.findViewById(R.id.topic_container);
            headContainer = itemView.findViewById(R.id.user_head_container);

            setOnItemClickListenerFor(videoView,this);
            setOnItemLongClickListenerFor(videoView,this);
            setOnItemDoubleClickListenerFor(videoView,this);
            setOnItemClickListenerFor(thumb,this);
            setOnItemLongClickListenerFor(thumb,this);
            setOnItemDoubleClickListenerFor(thumb,this);
            setOnItemClickListenerFor(headContainer,this);
            setOnItemClickListenerFor(likeContainer,this);
            setOnItemClickListenerFor(accomContainer,this);
            setOnItemClickListenerFor(commentContainer,this);
            setOnItemClickListenerFor(shareContainer,this);
            setOnItemClickListenerFor(muteContainer,this);
            setOnItemClickListenerFor(topicContainer,this);
        }
    }

}
