/*
 * Shows a list of works as a vertical, page-at-a-time video feed in which one item fills the view
 * and the item at currentPosition is the one played and acted on. Presenters fetch list pages,
 * single-item details, likes and follows, and their callbacks write results back into adapter
 * items and into holders the adapter has recorded. An idle scroll picks the new current item,
 * stops the old one and requests its detail. EventBus events keep like, comment and follow state
 * in step with other screens. A TransitionController can drive a grow-in animation from a
 * rectangle given to dispatchTouch and a shrink-out to its bounds in exitDetail. setupPage,
 * attachTo and setTopic must run before the view is created, because createView reads the fields
 * they set.
 */
package com.elveza.dd.ui.fragment.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.b.c;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elveza.commondev.network.download.DownloadManager;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.recyclerview.ScrollControlRecyclerView;
import com.elveza.commondev.ui.recyclerview.ViewHolderConsumer;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemChildLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnLoadMoreListener;
import com.elveza.commondev.ui.view.CustomLinearLayoutManager;
import com.elveza.commondev.utils.StorageUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.DeleteOpusResponse;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.module.player.WatchTracker;
import com.elveza.dd.module.publish.PublishListener;
import com.elveza.dd.module.publish.PublishListenerAdapter;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.adapter.VideoListAdapter;
import com.elveza.dd.ui.adapter.VideoListAdapter.VideoViewHolder;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.callback.IndexListener;
import com.elveza.dd.ui.callback.LikeCallbacks;
import com.elveza.dd.ui.callback.OpusCallbacks;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.callback.ViewBinder;
import com.elveza.dd.ui.callback2.OpusViewCallback;
import com.elveza.dd.ui.dialog.AccompanimentPickerDialog;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.presenter.FollowPresenter;
import com.elveza.dd.ui.presenter.LikePresenter;
import com.elveza.dd.ui.presenter.OpusListPresenter;
import com.elveza.dd.ui.transition.TransitionController;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.LocalBroadcastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * For media browsing
 *
 */
public class VideoPageFragment extends AdvanceFragment implements a,
        c, SimpleCallback,
        ViewBinder<VideoViewHolder>, TransitionSource, TransitionTarget {
    /**
     * Log tag for the warnings written by onPageResume and onPagePause.
     */
    private static final String TAG12 = VideoPageFragment.class.getSimpleName();
    /**
     * Paged list whose scrolling setFullScreen switches off and on through setCanScroll while a
     * transition runs.
     */
    @BindView(R.id.video_list)
    ScrollControlRecyclerView mVideoList;
    /**
     * Refresh container that this fragment registers itself on twice in createView, so its
     * callbacks arrive in a_ and a.
     */
    @BindView(R.id.video_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Receives showOpus each time the current item changes or a list loads, and onSuccess when the
     * author avatar is tapped; every use checks it for null.
     */
    private OpusViewCallback detailCallback;
    /**
     * Only set when listType is 0, and then it carries publishListener.
     */
    private PublishTask publishTask;
    /**
     * Optional controller that gets list changes (setItems, appendItems), position changes, and
     * the attach, ready and exit steps of the transition.
     */
    private TransitionController pageCallback;

    /**
     * Created in createView and null until then; setPosition, setItems and appendItems test it for
     * that reason.
     */
    VideoListAdapter adapter;
    PagerSnapHelper snapHelper;
    /**
     * Player handed to the adapter in createView, so attachTo has to come first for the adapter to
     * get it.
     */
    private PlayerManager dataSource;
    CustomLinearLayoutManager layoutManager;
    private ViewBinder<VideoViewHolder> itemListener;

    /**
     * Selects the list the presenter loads and how the page behaves: 0 hooks upload events, 9 and
     * 10 start without autoplay or load-more, and 8 and 11 get further refresh-layout settings.
     */
    int listType = 0;
    long targetId;
    int sourceType;
    String sortKey;
    /**
     * One-shot flag: bind hides the thumbnail of the start item once and then clears it.
     */
    boolean showCover;
    /**
     * First page shown; it also seeds currentPosition, chooses the item bind hides the cover for,
     * and indexes opusList in onLazyLoad.
     */
    int startPosition;
    /**
     * Optional preloaded items given straight to the adapter; when null, onLazyLoad fetches a page
     * instead (except for list types 9 and 10).
     */
    List<Opus> opusList;
    /**
     * Work to fetch by id when no list was supplied; 0 means there is none.
     */
    long opusId;
    Topic topic;

    /**
     * True while the comment or accompaniment dialog is open, so onPageResume does not call
     * getChildClickHolder behind the dialog and undo the pausePlay done when it opened.
     */
    private boolean dialogShowing = false;

    /**
     * Any upload start reloads the current list type from the beginning; the null check covers
     * events arriving before the presenter exists.
     */
    private PublishListener publishListener = new PublishListenerAdapter() {
        @Override
        public void onUploadStart(PublishOpusRequest stat) {
            if (null != presenter) {
                presenter.refreshOpusPage(listType);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before stopping playback so no event handler runs against holders that are being
     * torn down; the adapter must exist, so createView must have run.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        adapter.stopPlay(currentPosition, false);
        super.onDestroyView();
    }

    /**
     * Built in the constructor so setupPage and setTopic can configure it before any view exists.
     */
    private OpusListPresenter presenter;
    private LikePresenter likePresenter;
    private FollowPresenter followPresenter;

    /**
     * Field initializers run before the constructor body in Java, so opusListener, likeListener
     * and focusListener are already non-null when passed to the presenters.
     */
    public VideoPageFragment() {
        presenter = new OpusListPresenter(opusListener);
        likePresenter = new LikePresenter(likeListener);
        followPresenter = new FollowPresenter(focusListener, (DDBaseActivity) getActivity());
    }

    /**
     * Must be called before createView, where the player is passed to the new adapter.
     */
    public void attachTo(PlayerManager dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Stores the page arguments and copies startPosition into currentPosition, then gives the
     * presenter the user id, sourceType as its page and the cursor. For example startPosition 3
     * makes createView scroll to item 3 and onLazyLoad request the detail of item 3.
     */
    public void setupPage(long userId, int listType, int sourceType, int startPosition,
                          String cursor, List<Opus> opusList, boolean showCover) {
        targetId = userId;
        this.listType = listType;
        this.opusList = opusList;
        this.sourceType = sourceType;
        this.startPosition = startPosition;
        this.sortKey = cursor;
        this.showCover = showCover;

        currentPosition = startPosition;
        presenter.setOtherUserId(targetId);
        presenter.setPage(sourceType);
        presenter.setCursor(sortKey);
    }

    /**
     * Changing the type after createView does not rerun the type branches there; exitDetail and
     * the presenter calls do read the new value.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    /**
     * topic must not be null, since its id is read at once and handed to the presenter.
     */
    public void setTopic(Topic topic) {
        this.topic = topic;
        presenter.setTopicId(topic.id);
    }

    public void setDetailCallback(OpusViewCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    /**
     * Builds the list in a fixed order: bind views, apply list-type rules, set up layout manager
     * and snapping, build and configure the adapter with its listeners, attach it, move to
     * currentPosition, then hook scroll and refresh listeners.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_page, null, false);
        ButterKnife.bind(this, view);
        // The home list (type 0) listens for uploads; any other type takes the refresh-layout
        // change and the zeroed bottom margin.
        if (listType == 0) {
            publishTask = AppManager.getInstance().getDownloadManager();
            publishTask.addListener(publishListener);
        } else {
            //不是首页面的视频列表不支持下拉刷新
            mSmartRefreshLayout.b(false);
            //取消边距
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSmartRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
        }
        mVideoList.setTag("VideoPage");
        // This layout manager also answers findLastCompletelyVisibleItemPosition for the scroll
        // listener, onPageResume and onPagePause.
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVideoList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mVideoList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Snapping stops each fling on a single item, so when scrolling is idle the last
        // completely visible item is the page being shown.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mVideoList);

        // opusList may be null here; the list is then filled later by the presenter.
        adapter = new VideoListAdapter(getActivity(), opusList);
        adapter.setPlayer(dataSource);

        // dispatchTouch turns both features on for any type, and exitDetail switches them off
        // again for 9 and 10 when the exit animation ends.
        if (listType == 9 || listType == 10) { //类型 9、10 的列表不加载更多，也不自动播放
            adapter.setAutoPlay(false);
            adapter.setLoadMoreEnabled(false);
        } else {
            adapter.setAutoPlay(true);
            adapter.setLoadMoreEnabled(true);
        }
        adapter.setHideCallback(this);

        // Dispatches on the id of the tapped child view. The toggle-play, topic, like and comment
        // cases use the tapped position, while follow, mute and the dialogs' dismiss handling use
        // currentPosition.
        adapter.setOnItemClickListener(new OnItemClickListener<VideoViewHolder>() {
            @Override
            public void onItemClick(View view, VideoViewHolder holder, final int position) {
                Opus current = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.topic_container:
                        TopicOpusesPageActivity.start(current.topic);
                        break;
                    //在本界面中进行播放
                    case R.id.video_player:
                    case R.id.thumb:
                    case R.id.play:
                        // Toggles playback of the tapped holder directly and keeps the play button
                        // visible only while stopped.
                        if (holder.videoView.isPlaying()) {
                            holder.videoView.stopPlayer();
                            holder.playButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.videoView.play(current.opusUrl, position,
                                    WatchTracker.toBundle(current));
                            holder.playButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.user_head:
                        if (null != detailCallback) {
                            detailCallback.onSuccess();
                        }
                        break;
                    //关注
                    case R.id.follow:
                    // When checkLogin returns false the case ends without sending a request.
                    if (!LoginPref.checkLogin()){
                      break;
                    }
                        // The follow request carries currentPosition as its location, which
                        // focusListener later uses to find the item and holder.
                        if (RelationUtils.isFollowed(adapter.getItem(currentPosition).author)) {
                            followPresenter.unfollow(adapter.getItem(currentPosition).author.userId, currentPosition);
                        } else {
                            followPresenter.follow(adapter.getItem(currentPosition).author.userId, currentPosition);
                        }
                        break;
                    //点赞
                    case R.id.like_container:
                        if (!LoginPref.checkLogin()){
                            break;
                        }
                        // isLiked equal to 1 means already liked, so the tap sends unlike; the
                        // position travels with the request back into likeListener.
                        if (current.isLiked == 1){
                            likePresenter.unlike(current.author.userId,current.opusId,current.attach,position);
                        }else{
                            likePresenter.like(current.author.userId,current.opusId,current.attach,position);
                        }
                        break;
                    //打开评论便签
                    case R.id.comment_container:
                        // The dialog pauses playback while open; its dismiss handler clears
                        // dialogShowing and calls getChildClickHolder for currentPosition.
                        CommentDialog commentDialog = new CommentDialog(getContext(), current);
                        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogShowing = false;
                                adapter.getChildClickHolder(currentPosition);
                            }
                        });
                        commentDialog.show();
                        // The flag is set right after show so that a page resume while the dialog
                        // is up skips getChildClickHolder.
                        dialogShowing = true;
                        adapter.pausePlay(currentPosition, false);
                        break;
                    //打开分享界面
                    case R.id.share_container:
                        showShareDialog();
                        break;
                    //关闭界面
                    case R.id.back:
                        exitDetail();
                        break;
                    //在本界面中选择伴奏选择
                    case R.id.accom_container:
                        // A return ends the whole click handler, which here has the same effect as
                        // break.
                        if (!LoginPref.checkLogin()) return;
                        // Same pause and dismiss handling as the comment dialog, seeded with the
                        // tapped item's accompaniment.
                        AccompanimentPickerDialog dialog = new AccompanimentPickerDialog(getContext());
                        dialog.setInitialAccompaniment(current.accom)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialogShowing = false;
                                        adapter.getChildClickHolder(currentPosition);
                                    }
                                });
                        dialog.show();
                        dialogShowing = true;
                        adapter.pausePlay(currentPosition, false);
                        break;
                    //打开是否播放音乐
                    case R.id.mute:
                    case R.id.mute_container:
                        // Mute toggles act on the current page whichever holder was tapped.
                        adapter.toggleMute(currentPosition);
                        break;
                }
            }
        });

        // A long press on the thumbnail or player opens the action menu and consumes the event;
        // other views fall through with false.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener<VideoViewHolder>() {
            @Override
            public boolean onItemLongClick(View view, VideoViewHolder holder, int position) {
                switch (view.getId()) {
                    case R.id.thumb:
                    case R.id.video_player:
                        showShareDialog();
                        return true;
                }
                return false;
            }
        });
        // Long press on the video only ever likes: nothing is sent when already liked (isLiked 1)
        // or when not logged in, yet the press is consumed in every case.
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener<VideoViewHolder>() {
            @Override
            public boolean onItemChildLongClick(View view, VideoViewHolder holder, int position) {
                switch (view.getId()) {
                    case R.id.thumb:
                    case R.id.video_player:
                        if (LoginPref.checkLogin()) {
                            if (adapter.getItem(position).isLiked != 1){
                                likePresenter.like(adapter.getItem(position).author.userId, adapter.getItem(position).opusId,adapter.getItem(position).attach, position);
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        adapter.setItemListener(this);
        // When the q() check of the refresh layout fails, resetLoadingMore runs instead of a
        // request, so the adapter can trigger the callback again later.
        adapter.setLoadMoreListener(itemLeavesLeft, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.q()) {
                    presenter.loadOpusPage(listType, RefreshType.AUTO_PULL_UP);
                } else {
                    adapter.resetLoadingMore();
                }
            }
        });

        // Saved holders back getSavedHolder, getLongClickHolder and forEachSavedHolder, which the
        // callbacks and event handlers below depend on.
        adapter.setRecordHolders(true);
        adapter.getClickHolder(currentPosition);

        mVideoList.setAdapter(adapter);
        // currentPosition starts at 0 by default, so scrolling is only needed for a later start
        // page.
        if (0 != currentPosition) {
            mVideoList.scrollToPosition(currentPosition);
        }
        // Reads the item at currentPosition, so with a preloaded list startPosition must index
        // into it.
        if (null != detailCallback) {
            detailCallback.showOpus(adapter.getItem(currentPosition));
        }

        // On idle, a change of the last completely visible item makes it current. Swiping from
        // page 2 to 3 stops item 2, calls the two holder methods for 3, sets currentPosition to 3,
        // requests detail for item 3 with location 3, then informs detailCallback and
        // pageCallback. A result of -1, meaning no fully visible item, is ignored.
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (currentPosition != lastCompletelyVisibleItemPosition
                            && lastCompletelyVisibleItemPosition >= 0) {
                        // Playback is stopped before currentPosition is reassigned, because
                        // afterwards the old index is gone.
                        adapter.stopPlay(currentPosition, false);
                        adapter.getClickHolder(lastCompletelyVisibleItemPosition);
                        adapter.getChildClickHolder(lastCompletelyVisibleItemPosition);
                        currentPosition = lastCompletelyVisibleItemPosition;
                        Opus opus = adapter.getItem(currentPosition);
                        // The detail reply reaches onOpusDetailLoaded with location 3 in that
                        // example and replaces the item there.
                        presenter.loadOpusDetail(opus.opusId, opus.attach, currentPosition);
                        if (detailCallback != null) {
                            detailCallback.showOpus(adapter.getItem(lastCompletelyVisibleItemPosition));
                        }
                        if (null != pageCallback) {
                            pageCallback.setPosition(VideoPageFragment.this, currentPosition);
                        }
                    }
                }
            }
        });
        // The casts choose between the layout's two a(...) registration overloads, one per
        // listener interface this fragment implements.
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((a) this);
        mSmartRefreshLayout.d(false);

        if (listType == 8 || listType == 11) {
            mSmartRefreshLayout.b(false);//禁用下拉刷新
            mSmartRefreshLayout.a(false);
        }

        return view;
    }

    /**
     * Passed to setLoadMoreListener as the threshold of remaining items, 6.
     */
    static final int itemLeavesLeft = 6; // the count of item left before triggering the load more event

    /**
     * Index of the page being shown; set by setupPage, the idle scroll listener and setPosition,
     * and read by almost every action and callback.
     */
    int currentPosition = 0;

    /**
     * Results of follow requests; the location is the currentPosition sent with the request.
     * onCountLoaded marks the author followed with the focus-on icon, onCountRefreshed marks not
     * followed with the focus-off icon.
     */
    private CountCallbacks focusListener = new CountCallbacks() {
        @Override
        public void onCountRefreshed(long id, int loaction, long data) {
            RelationUtils.setFollowed(adapter.getItem(loaction).author, false);
            VideoViewHolder holder = adapter.getSavedHolder(loaction);
            holder.followButton.setImageResource(R.mipmap.home_button_focuseoff);
        }

        @Override
        public void onCountLoaded(long id, int loaction, long data) {
            RelationUtils.setFollowed(adapter.getItem(loaction).author, true);
            VideoViewHolder holder = adapter.getSavedHolder(loaction);
            holder.followButton.setImageResource(R.mipmap.home_button_focuseon);
        }
    };

    /**
     * Created fresh for each download chosen from the menu; held in a field so the permission
     * callback can use it after the grant.
     */
    private DownloadManager.DownloadCallback downloadCallback = null;

    /**
     * Like results update the item in memory, the current holder's icon if it is saved, then post
     * an EventBus event and a local broadcast. This fragment is subscribed too, so its own
     * onMessageEvent also sets the count text: a like turning 9 into 10 shows the formatted 10.
     */
    private LikeCallbacks likeListener = new LikeCallbacks() {

        @Override
        public void onUnlikeLoaded(LikeOpusResponse response, int position) {
            adapter.getItem(currentPosition).isLiked = 0;
            adapter.getItem(position).likeCount--;
            VideoViewHolder holder = adapter.getSavedHolder(currentPosition);
            if (holder != null) {
                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_nor);
            }
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(false, adapter.getItem(position)));
            LocalBroadcastUtils.sendOpusLikeBroadcast(adapter.getItem(currentPosition));
        }

        @Override
        public void onUnlikeError(int reason, String msg, int position) {
            // Like and unlike failures only show the server message; no item state was changed
            // before the request, so nothing needs undoing.
            ToastUtils.show(msg);
        }

        @Override
        public void onLikeLoaded(LikeOpusResponse response, int position) {
            adapter.getItem(currentPosition).isLiked = 1;
            adapter.getItem(position).likeCount++;
            VideoViewHolder holder = adapter.getSavedHolder(currentPosition);
            if (holder != null) {
                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_sel);
            }
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(true, adapter.getItem(position)));
            LocalBroadcastUtils.sendOpusLikeBroadcast(adapter.getItem(currentPosition));
        }

        @Override
        public void onLikeError(int reason, String msg, int position) {
            ToastUtils.show(msg);
        }

        @Override
        public void onDetailPageLoaded(GetDetailOpusPageResponse response, int position) {

        }
    };

    /**
     * Menu indices: 0 deletes, 1 makes private, 2 publishes, 3 downloads, 4 reports. Each network
     * action shows progress first and releases it in both callbacks.
     */
    private void showShareDialog() {
        // The menu and every response callback read currentPosition when they run, so they act on
        // whatever page is current at that moment.
        ShareDialogHelper.showOpusActionMenu(getActivity(), adapter.getItem(currentPosition),
                new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        switch (index) {
                            case 0:
                                ((DDBaseActivity) getActivity()).showProgress(false);
                                AppManager.getInstance().getFileCache().getSongApi()
                                        .deleteOpus(adapter.getItem(currentPosition).opusId,
                                                new ResponseCallback<DeleteOpusResponse>() {
                                                    @Override
                                                    public void onSuccess(DeleteOpusResponse data) {
                                                        //数据更新
                                                        LocalBroadcastUtils.sendOpusDeleteBroadcast(adapter.getItem(currentPosition));
                                                        adapter.removeItem(currentPosition);
                                                        ((DDBaseActivity) getActivity()).release();
                                                        // Deleting the last remaining item closes the
                                                        // hosting activity.
                                                        if (adapter.getItemCount() == 0) {
                                                            getActivity().finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(int responseCode, String message) {
                                                        ((DDBaseActivity) getActivity()).release();
                                                    }
                                                });
                                break;
                            case 1:
                                ((DDBaseActivity) getActivity()).showProgress(false);
                                AppManager.getInstance().getFileCache().getSongApi()
                                        .unpublishOpus(adapter.getItem(currentPosition).opusId,
                                                new ResponseCallback<PublishOpusResponse>() {
                                                    @Override
                                                    public void onSuccess(PublishOpusResponse data) {
                                                        //数据更新
                                                        ((DDBaseActivity) getActivity()).release();
                                                        // Making private sets publicStatus to 0 and
                                                        // publishing sets it to 1.
                                                        adapter.getItem(currentPosition).publicStatus = 0;
                                                        // Other screens learn the new status through the
                                                        // update broadcast.
                                                        LocalBroadcastUtils.sendOpusUpdateBroadcast(adapter.getItem(currentPosition));
                                                    }

                                                    @Override
                                                    public void onError(int responseCode, String message) {
                                                        ((DDBaseActivity) getActivity()).release();
                                                    }
                                                });
                                break;
                            case 2:
                                ((DDBaseActivity) getActivity()).showProgress(false);
                                AppManager.getInstance().getFileCache().getSongApi()
                                        .publishOpus(adapter.getItem(currentPosition).opusId,
                                                new ResponseCallback<PublishOpusResponse>() {
                                                    @Override
                                                    public void onSuccess(PublishOpusResponse data) {
                                                        ((DDBaseActivity) getActivity()).release();
                                                        //数据更新
                                                        adapter.getItem(currentPosition).publicStatus = 1;
                                                        // Same update broadcast as for making the item
                                                        // private.
                                                        LocalBroadcastUtils.sendOpusUpdateBroadcast(adapter.getItem(currentPosition));
                                                    }

                                                    @Override
                                                    public void onError(int responseCode, String message) {
                                                        ((DDBaseActivity) getActivity()).release();
                                                    }
                                                });
                                break;
                            case 3:
                                // Every callback, including onProgress, calls release, so the
                                // progress shown before the download is taken down by whichever
                                // callback comes first; completion also shows the save path.
                                downloadCallback = new DownloadManager.DownloadCallback(adapter.getItem(currentPosition).opusUrl) {
                                    @Override
                                    public void onProgress(float write) {
                                        ((DDBaseActivity) getActivity()).release();
                                    }

                                    @Override
                                    public void onComplete(String savePath) {
                                        ToastUtils.show("文件保存至:"+savePath);
                                        ((DDBaseActivity) getActivity()).release();
                                    }

                                    @Override
                                    public void onFailed(float writtenBytes){
                                        ((DDBaseActivity) getActivity()).release();
                                    }
                                };
                                // With write permission already held the file goes straight into
                                // the "video" storage path; otherwise permission is requested
                                // first and the same download runs on grant.
                                if (EasyPermissions.hasPermissions(TuYaApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ((DDBaseActivity) getActivity()).showProgress(false);
                                    DownloadManager.getInstance().download(adapter.getItem(currentPosition).opusUrl, StorageUtils.getPath("video"), null,"", downloadCallback);
                                } else {
                                    new RxPermissions(getActivity())
                                            .b(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                            .a(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {
                                                    handlePermission(aBoolean);
                                                }

                                                public void handlePermission(Boolean aBoolean) throws Exception {
                                                    if (aBoolean) {
                                                        ((DDBaseActivity) getActivity()).showProgress(false);
                                                        DownloadManager.getInstance().download(adapter.getItem(currentPosition).opusUrl, StorageUtils.getPath("video"), null,"", downloadCallback);
                                                    } else {
                                                        // On refusal a settings dialog built on this
                                                        // fragment is shown instead of downloading.
                                                        new AppSettingsDialog.Builder(VideoPageFragment.this)
                                                                .a("此功能需要SD写入权限，否则无法正常使用，是否打开设置")
                                                                .b("好").c("不行").a()
                                                                .show();
                                                    }
                                                }
                                            });
                                }
                                break;
                            case 4:
                                // Opens the report screen by route, passing "opus" as the type and
                                // the current item's id as targetId.
                                ARouter.getInstance()
                                        .build("/user/ReportViolateActivity")
                                        .withString("violateType", "opus")
                                        .withLong("targetId", adapter.getItem(currentPosition).opusId)
                                        .navigation();
                                break;
                        }
                    }
                });
    }

    /**
     * True once a failed list request has been issued again; cleared when a list loads.
     */
    private boolean listRetried = false;

    /**
     * List results go through updateOpusList and then onDone, so a pending enter transition starts
     * once data is in place.
     */
    private OpusCallbacks opusListener = new OpusCallbacks() {
        @Override
        public void onOpusListLoaded(GetOpusListResponse data, RefreshType type) {
            listRetried = false;
            updateOpusList(data.data.opus, type);
            onDone();
        }

        // A failure while the fragment is visible issues the same request again, once until a
        // list loads. Other failures only end the refresh indicators.
        @Override
        public void onOpusListError(int reason, String msg, RefreshType type) {
            // The refresh indicators end before any retry is decided.
            finishRefreshing();
            if (isFragmentVisible() && !listRetried){
                listRetried = true;
                // After a PULL_UP failure while visible, loadOpusPage(listType, PULL_UP) is sent
                // once; if that fails too, only the indicators end until a success clears
                // listRetried.
                if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
                    presenter.refreshOpusPage(listType);
                }else{
                    presenter.loadOpusPage(listType, type);
                }
            }
        }

        @Override
        public void onOpusDetailLoaded(GetOpusDetailResponse data, int location) {
            // A reply without a work is ignored.
            if (data.data.opus != null) {
                // An empty adapter means the page was opened by id alone, so the reply becomes a
                // one-item list and is shown at once.
                if (adapter.getItemCount() == 0) {
                    List<Opus> list = new ArrayList<>();
                    list.add(data.data.opus);
                    adapter.setData(list);
                    if (detailCallback != null) {
                        detailCallback.showOpus(data.data.opus);
                    }
                } else {
                    // Otherwise the item at location is replaced, and getChildClickHolder runs for
                    // it only when getLongClickHolder reports true for that location.
                    adapter.updateOpus(data.data.opus, location);
                    if (adapter.getLongClickHolder(location)) {
                        adapter.getChildClickHolder(location);
                    }
                }
            }
        }

        @Override
        public void onOpusDetailError(int responseCode, String message) {

        }
    };

    /**
     * INIT and PULL_DOWN replace the items, other types append. AUTO_PULL_UP then resets the
     * adapter's loading state, while other appends such as PULL_UP from a(h) smooth-scroll one
     * page down. Fewer than 20 items, or null, is passed as false to the layout's a(boolean), a
     * full page as true: 12 items gives false. The same list then goes to pageCallback, indicators
     * end and detailCallback shows the current item.
     */
    private void updateOpusList(List<Opus> list, RefreshType type) {
        if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
            if (type == RefreshType.AUTO_PULL_UP) {
                adapter.resetLoadingMore();
            } else {
                mVideoList.smoothScrollToPosition(currentPosition + 1);
            }
        }
        if (list == null || list.size() < 20) {
            mSmartRefreshLayout.a(false);
        } else {
            mSmartRefreshLayout.a(true);
        }
        if (null != pageCallback && (type == RefreshType.INIT || type == RefreshType.PULL_DOWN)) {
            pageCallback.setItems(this, list);
        } else if (null != pageCallback) {
            pageCallback.appendItems(this, list);
        }
        finishRefreshing();
        if (detailCallback != null) {
            detailCallback.showOpus(adapter.getItem(currentPosition));
        }
    }

    /**
     * Guarded because it also runs from network callbacks, which can arrive when the layout field
     * is null.
     */
    private void finishRefreshing() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }

    /**
     * Up to two requests: a first list page when none was supplied and the type is not 9 or 10,
     * and a detail request. For example a null list, type 9 and opusId 42 fetch only the detail of
     * 42 with no attach value.
     */
    @Override
    protected void onLazyLoad() {
        if (opusList == null && (listType != 9 && listType != 10)) {
            presenter.refreshOpusPage(listType);
        }
        if (opusList != null) {
            // startPosition must be a valid index of the supplied list here.
            Opus opus = opusList.get(startPosition);
            presenter.loadOpusDetail(opus.opusId, opus.attach,startPosition);
        } else if (opusId != 0) {
            presenter.loadOpusDetail(opusId, null, startPosition);
        }
    }

    /**
     * Autoplay is switched back on; getChildClickHolder runs for the fully visible item only when
     * one exists and no dialog is open. A negative position is only logged.
     */
    @Override
    public void onPageResume() {
        if (layoutManager != null && adapter != null) {
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition < 0) {
                Log.e(TAG12, "onFragmentInvisible, but findLastCompletelyVisibleItemPosition = " + lastCompletelyVisibleItemPosition);
            }
            adapter.setAutoPlay(true);
            if (lastCompletelyVisibleItemPosition >= 0 && !dialogShowing) {
                adapter.getChildClickHolder(lastCompletelyVisibleItemPosition);
            }
        }
    }

    /**
     * Pauses the current item and turns autoplay off so nothing starts while the page is hidden.
     */
    @Override
    public void onPagePause() {
        if (layoutManager != null && adapter != null) {
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition < 0) {
                Log.e(TAG12, "onFragmentInvisible, but findLastCompletelyVisibleItemPosition = " + lastCompletelyVisibleItemPosition);
            }
            if (currentPosition >= 0) {
                adapter.pausePlay(currentPosition, false);
            }
            adapter.setAutoPlay(false);
        }
    }

    @Override
    public void a_(h refreshLayout) {
        if (presenter != null) {
            presenter.refreshOpusPage(listType);
        }
    }

    @Override
    public void a(h refreshLayout) {
        if (presenter != null) {
            presenter.loadOpusPage(listType, RefreshType.PULL_UP);
        }
    }

    /**
     * Called by the adapter for each bound holder because the fragment is its item listener. The
     * thumbnail is hidden only on the first bind of startPosition; clearing showCover means later
     * rebinds of that position show it again.
     */
    @Override
    public void bind(VideoViewHolder holder, int position) {
        if (showCover && position == startPosition) { // when first show, dont show the video cover
            this.showCover = false;
            holder.thumbView.setVisibility(View.INVISIBLE);
        }
        if (null != itemListener) {
            itemListener.bind(holder, position);
        }
    }

    /////////////////////// FULL SCREEN TRANSITION STUFF ////////////////////////
    private final int ANIM_DURATION = 300;
    /**
     * startRect is the area handed to dispatchTouch for the grow-in; endRect comes from the
     * controller's getBounds for the shrink-out.
     */
    private Rect startRect, endRect;
    /**
     * True while the list is locked for a transition; exitDetail returns at once when it is set.
     */
    private boolean fullScreen = false;

    /**
     * pageCallback is set only when the page is the home feed's detail (VideoAndPersonFragment);
     * in VideoListActivity there is none. The enter animation runs only after dispatchTouch has
     * stored startRect.
     */
    @Override
    public void onDone() {
        // The controller is attached on every call; the animation only runs when dispatchTouch has
        // stored a rectangle.
        if (null != pageCallback) {
            pageCallback.attachTo(this);
        }
        if (startRect != null) { // animate from the start rect to full screen
            final VideoViewHolder holder = adapter.getSavedHolder(currentPosition);

            // Animates 0 to 1 over 300 ms, moving transVideoContainer from startRect toward the
            // full screen. With startRect (0, 400, 540, 700) on a 1080 by 1920 screen, value 0.5
            // gives top 200, right 810, bottom 1310, so width 810 and height 1110.
            final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    .setDuration(ANIM_DURATION);
            slideAnimator.setInterpolator(new FastOutSlowInInterpolator());

            final Rect rect = new Rect();

            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    interpolateRect(startRect, rect, DisplayUtils.getScreenWidth(TuYaApp.getInstance()), DisplayUtils.getScreenHeight(TuYaApp.getInstance()), value);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.transVideoContainer.getLayoutParams();
                    params.topMargin = rect.top;
                    params.width = rect.right - rect.left;
                    params.height = rect.bottom - rect.top;

                    holder.transVideoContainer.setLayoutParams(params);
                    holder.transVideoContainer.setVisibility(View.VISIBLE);
                }
            });

            slideAnimator.start();
            // Locks the list as the animation starts so no swipe can change the current holder
            // mid-animation.
            setFullScreen(true);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the list unlocks after its 100 ms delay, activity scrolling comes
                    // back, the other views return and the controller learns this page is ready.
                    setFullScreen(false);
                    ((DDBaseActivity) getActivity()).setScrollDisabled(false);
                    holder.nonVideoContainer.setVisibility(View.VISIBLE);
                    if (null != pageCallback) {
                        pageCallback.onTargetReady(VideoPageFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Moves each edge linearly by value: top and left go from the start rectangle toward 0, bottom
     * and right toward height and width. Value 0 yields the start rectangle and 1 the full screen;
     * callers apply only top, width and height.
     */
    private void interpolateRect(final Rect startRect, final Rect endRect,
                                 final int width, final int height, final float value) {
        endRect.top = (int) (startRect.top * (1 - value));
        endRect.bottom = startRect.bottom + (int) ((height - startRect.bottom) * value);
        endRect.left = (int) (startRect.left * (1 - value));
        endRect.right = startRect.right + (int) ((width - startRect.right) * value);
    }

    public void setPageCallback(TransitionController pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Stops playback and puts the current holder back to full-screen size with both containers
     * visible; a missing holder only skips that part. The list is unlocked either way.
     */
    @Override
    public void release() {
        adapter.stopPlay(currentPosition, false);
        VideoViewHolder holder = adapter.getSavedHolder(currentPosition);
        if (holder != null) {
            holder.nonVideoContainer.setVisibility(View.VISIBLE);
            holder.transVideoContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.transVideoContainer.getLayoutParams();
            params.topMargin = 0;
            params.width = DisplayUtils.getScreenWidth(TuYaApp.getInstance());
            params.height = DisplayUtils.getScreenHeight(TuYaApp.getInstance());
            holder.transVideoContainer.setLayoutParams(params);
        }
        setFullScreen(false);
    }

    /**
     * Entry into this page from a source rectangle. It refreshes the current detail, stores the
     * rectangle for onDone, shrinks transVideoContainer to it with the other views hidden, and
     * turns autoplay and load-more on for every list type. It returns false when no adapter or no
     * current item exists, so nothing is prepared.
     */
    @Override
    public boolean dispatchTouch(Rect rect) {
        if (adapter != null && adapter.getItem(currentPosition) != null){

            Opus opus = adapter.getItem(currentPosition);
            presenter.loadOpusDetail(opus.opusId, opus.attach, currentPosition);
            startRect = rect;

            final VideoViewHolder holder = adapter.getSavedHolder(currentPosition);
            holder.nonVideoContainer.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.transVideoContainer.getLayoutParams();
            params.topMargin = startRect.top;
            params.width = startRect.right - startRect.left;
            params.height = startRect.bottom - startRect.top;
            holder.transVideoContainer.setLayoutParams(params);
            adapter.setTriggerHide(currentPosition, true);

            adapter.setAutoPlay(true);
            adapter.setLoadMoreEnabled(true);
            // The list is locked here and stays locked until the enter animation ends or release
            // runs.
            adapter.getChildClickHolder(currentPosition);
            setFullScreen(true);
            return true;
        }
        return false;
    }

    /**
     * Jumps without animation to the controller's position and makes it current, then refreshes
     * detailCallback.
     */
    @Override
    public void setPosition(final int position) {
        if (adapter == null) { // the feed reports before this page has its view; it reports again later
            return;
        }
        mVideoList.scrollToPosition(position);
        currentPosition = position;
        adapter.getClickHolder(currentPosition);
        if (detailCallback != null) {
            detailCallback.showOpus(adapter.getItem(currentPosition));
        }
    }

    /**
     * This page offers no bounds of its own and always returns null.
     */
    @Override
    public Rect getBounds() {
        return null;
    }

    /**
     * Replaces the items from the controller and applies the same 20-item page-size test as
     * updateOpusList: 20 or more passes true to a(boolean), fewer or null passes false.
     */
    @Override
    public void setItems(List<Opus> items) {
        if (adapter == null) { // the feed reports before this page has its view; it reports again later
            return;
        }
        adapter.setData(items);
        if (detailCallback != null) {
            detailCallback.showOpus(adapter.getItem(currentPosition));
        }
        if (mSmartRefreshLayout != null && (items == null || items.size() < 20)) {
            mSmartRefreshLayout.a(false);
        } else {
            mSmartRefreshLayout.a(true);
        }
    }

    /**
     * Appends controller items with the same page-size test as setItems.
     */
    @Override
    public void appendItems(List<Opus> items) {
        if (adapter == null) { // the feed reports before this page has its view; it reports again later
            return;
        }
        adapter.addData(items);
        if (mSmartRefreshLayout != null && (items == null || items.size() < 20)) {
            mSmartRefreshLayout.a(false);
        } else {
            mSmartRefreshLayout.a(true);
        }
    }

    /**
     * The value from the controller is stored as the list type.
     */
    @Override
    public void setDuration(int value) {
        setListType(value);
    }

    /**
     * Lock or unlock the video list to animate.
     */
    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!fullScreen) {
            mVideoList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoList != null && layoutManager != null) {
                        mVideoList.setCanScroll(true);
                    }
                }
            }, 100);
        } else {
            mVideoList.setCanScroll(!fullScreen);
        }
    }

    /**
     * Starts the exit animation, or leaves the page when no transition controller is set.
     */
    public boolean exitDetail() {
        if (fullScreen) {
            return true;
        } else if (pageCallback != null) {
            endRect = pageCallback.getBounds(this);
            if (endRect != null) {
                // Both containers hide first; the update listener shows transVideoContainer again
                // from the first frame at its animated size.
                final VideoViewHolder holder = adapter.getSavedHolder(currentPosition);
                holder.nonVideoContainer.setVisibility(View.INVISIBLE);
                holder.transVideoContainer.setVisibility(View.INVISIBLE);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.transVideoContainer.getLayoutParams();
                params.topMargin = endRect.top;
                params.width = endRect.right - endRect.left;
                params.height = endRect.bottom - endRect.top;
                holder.transVideoContainer.setLayoutParams(params);

                final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                        .setDuration(ANIM_DURATION);
                slideAnimator.setInterpolator(new FastOutSlowInInterpolator());

                final Rect rect = new Rect();
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Passing 1 minus the animated value runs the interpolation backwards: at
                        // 0 the rectangle is full screen, at 1 it equals endRect. Halfway with
                        // endRect (0, 400, 540, 700) on 1080 by 1920 gives top 200 and height
                        // 1110.
                        interpolateRect(endRect, rect, DisplayUtils.getScreenWidth(TuYaApp.getInstance()),
                                DisplayUtils.getScreenHeight(TuYaApp.getInstance()), 1.0f - value);

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.transVideoContainer.getLayoutParams();
                        params.topMargin = rect.top;
                        params.width = rect.right - rect.left;
                        params.height = rect.bottom - rect.top;

                        holder.transVideoContainer.setLayoutParams(params);
                        holder.transVideoContainer.setVisibility(View.VISIBLE);
                    }
                });

                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restores the list-type 9 and 10 settings that dispatchTouch overrode on
                        // entry.
                        if (listType == 9 || listType == 10){
                            adapter.setAutoPlay(false);
                            adapter.setLoadMoreEnabled(false);
                        }
                        if (null != pageCallback) {
                            // The controller gets this page with a null rectangle once the shrink
                            // finishes.
                            pageCallback.dispatchTouch((TransitionSource) VideoPageFragment.this, (Rect) null);
                        }
                    }
                });

                slideAnimator.start();
                // Locks the list and the activity's scrolling during the exit animation.
                setFullScreen(true);
                ((DDBaseActivity) getActivity()).setScrollDisabled(true);
            }
            return true;
        } else {
            getActivity().onBackPressed();
            return false;
        }
    }

    @Subscribe
    public void onMessageEvent(final SongOperationEvent event) {
        // Only holders the adapter has saved are visited, so items without a saved holder keep
        // their old numbers in memory.
        if (event == null) return;
        adapter.forEachSavedHolder(new ViewHolderConsumer<VideoViewHolder>() {
            @Override
            public void onSavedHolder(int position, VideoViewHolder holder) {
                switch (event.type) {
                    // Matches by work id and copies the liked state and count from the event, then
                    // refreshes icon and formatted count; this also handles events posted by this
                    // fragment's own likeListener.
                    case SongOperationEvent.EVNET_LIKE:
                        Opus opus = adapter.getItem(position);
                        if (opus != null && opus.opusId == event.opus.opusId) {
                            opus.isLiked = event.oper ? 1 : 0;
                            opus.likeCount = event.opus.likeCount;
                            if (event.oper){
                                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_sel);
                            }else {
                                holder.likeIcon.setImageResource(R.mipmap.home_stand_like_nor);
                            }
                            holder.likeCount.setText(CountFormatter.formatCount(opus.likeCount));
                        }
                        break;
                    // Only the comment count is copied for comment events; other event types
                    // change nothing.
                    case SongOperationEvent.EVNET_COMMENT:
                        Opus opus1 = adapter.getItem(position);
                        if (opus1 != null && opus1.opusId == event.opus.opusId) {
                            opus1.commentCount = event.opus.commentCount;
                            holder.commentCount.setText(CountFormatter.formatCount(opus1.commentCount));
                        }
                        break;
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(final UserOperationEvent event) {
        if (event == null) return;

        // For every saved holder whose author matches the event's user id, the relation and follow
        // icon change only when the stored state differs from the event, so repeated events do
        // nothing. The return skips just the current holder when its item is missing.
        adapter.forEachSavedHolder(new ViewHolderConsumer<VideoViewHolder>() {
            @Override
            public void onSavedHolder(int position, VideoViewHolder holder) {
                switch (event.type) {
                    case UserOperationEvent.EVNET_FOLLOW:
                        if (adapter.getItem(position) == null) {
                            return;
                        }
                        Author author = adapter.getItem(position).author;
                        if (author != null && author.userId == event.userId) {
                            if (RelationUtils.isFollowedCode(author.relation) != event.oper) {
                                RelationUtils.setFollowed(author, event.oper);
                                adapter.setFollowIcon(event.oper, holder.followButton);
                            }
                        }
                        break;
                }
            }
        });
    }
}
