/*
 * Shows a vertical list of Opus items and keeps one of them, at currentPosition, as the active
 * entry for playback calls on opusAdapter. Pages come from OpusListPresenter through feedCallback
 * into updateOpusList, which replaces or appends the list depending on RefreshType and mirrors the
 * change into an optional TransitionController. The scroll listener, the dialogs, page resume and
 * pause, and the transition methods all read or move currentPosition. Likes go through
 * LikePresenter into likeCallback, which updates the item and posts a SongOperationEvent;
 * onMessageEvent applies such events to every saved holder. EventBus registration in onViewCreated
 * is paired with unregistration in onDestroyView.
 */
package com.elveza.dd.ui.fragment.home;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.commondev.ui.helper.ViewHelper;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemChildLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnLoadMoreListener;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.ui.recyclerview.ViewHolderConsumer;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.FamousPeopleRankActivity;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.adapter.RecommendPageAdapter;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.callback.IndexListener;
import com.elveza.dd.ui.callback.LikeCallbacks;
import com.elveza.dd.ui.callback.OpusCallbacks;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.dialog.AccompanimentPickerDialog;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.presenter.LikePresenter;
import com.elveza.dd.ui.presenter.OpusListPresenter;
import com.elveza.dd.ui.transition.TransitionController;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.LocalBroadcastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * a_ and a are the refresh-layout callbacks registered on mSmartRefreshLayout at the end of
 * onCreateContentView; the list-syncing overrides further down let a TransitionController drive
 * this fragment.
 */
public class FeedFragment extends AdvanceFragment
        implements com.scwang.smartrefresh.layout.b.a, com.scwang.smartrefresh.layout.b.c,
        SimpleCallback, TransitionSource, TransitionTarget {

    /**
     * Filled by FeedFragment_ViewBinding when ButterKnife.bind runs in onCreateContentView, and
     * set back to null by its unbind, which is why later code null-checks mSmartRefreshLayout.
     */
    @BindView(R.id.list_content)
    RecyclerView mList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    private static final String TAG = FeedFragment.class.getSimpleName();

    /**
     * opusAdapter holds the items and per-position player calls; wrapperAdapter wraps it to add
     * the empty view and is the adapter attached to mList, so list content changes go through
     * wrapperAdapter while item reads and playback go through opusAdapter.
     */
    private RecommendPageAdapter opusAdapter;
    private HeaderFooterAdapter<Opus, RecommendViewHolder> wrapperAdapter;
    /**
     * Null until setPageListener is called; the list and scroll paths check it before use.
     */
    private TransitionController pageListener;
    private Rect lastRect;

    /**
     * Index in opusAdapter of the active item; starts at 0 to match the getClickHolder(0) call,
     * and changes only in the idle-scroll handler and in setPosition.
     */
    private int currentPosition = 0;
    /**
     * True while the accompaniment or comment dialog is open, so onPageResume skips its
     * getChildClickHolder call; each dialog's dismiss listener clears the flag and makes that call
     * itself.
     */
    private boolean dialogShowing = false;

    private LinearLayoutManager layoutManager;

    View emptyView;
    TextView emptyTipsText;
    View emptyGoToButton;

    /**
     * Receives the results of refreshOpusPage and loadOpusPage; hasFollowUser == 1 becomes the
     * boolean that picks the empty-state text in updateOpusList.
     */
    private OpusCallbacks feedCallback = new OpusCallbacks() {
        @Override
        public void onOpusListLoaded(GetOpusListResponse response, RefreshType type) {
            updateOpusList(response.data.opus, type, response.data.hasFollowUser == 1);
        }

        @Override
        public void onOpusListError(int code, String message, RefreshType type) {
            // On error the list is kept as it is; an automatic load-more is reset and
            // refreshComplete runs.
            if (type == RefreshType.AUTO_PULL_UP) {
                opusAdapter.resetLoadingMore();
            }
            refreshComplete();
        }
    };

    /**
     * The null check covers callbacks that arrive before the binding is made or after unbind
     * cleared the field; m and n are called on every completion, whatever the RefreshType.
     */
    private void refreshComplete(){
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }

    /**
     * INIT and PULL_DOWN replace the whole list; every other type appends. The same list is then
     * passed to pageListener, the more flag is set from the page size, and the empty view is
     * considered, in that order, before refreshComplete runs.
     */
    private void updateOpusList(List<Opus> songs, RefreshType type, boolean hasFollowUser){
        if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
            wrapperAdapter.setData(songs);
        } else {
            if (type == RefreshType.AUTO_PULL_UP) {
                // Only AUTO_PULL_UP loads are started by the adapter's load-more listener, so only
                // they call resetLoadingMore.
                opusAdapter.resetLoadingMore();
            }

            // A null or empty page leaves the list untouched, so addData never receives null from
            // this path.
            if (songs != null && songs.size() != 0) {
                wrapperAdapter.addData(songs);
            }
        }
        // A page of fewer than 20 items, or null, passes false to a, otherwise true; for example
        // 12 songs give a(false) and exactly 20 give a(true).
        if (mSmartRefreshLayout != null && (songs == null || songs.size() < 20)) {
            mSmartRefreshLayout.a(false);
        } else if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.a(true);
        }

        // Replacing loads call setItems and appending loads call appendItems on the controller,
        // even when the appended page is empty or null.
        if (pageListener != null && (type == RefreshType.INIT || type == RefreshType.PULL_DOWN)) {
            pageListener.setItems(this, songs);
        } else if (pageListener != null) {
            pageListener.appendItems(this, songs);
        }

        // Only a replacing load that returns nothing shows the empty view; an empty load-more
        // keeps the current list. Without followed users the first message is shown with the go_to
        // button visible; otherwise the second message is shown and the button is hidden.
        if ((type == RefreshType.INIT || type == RefreshType.PULL_DOWN) && (songs == null || songs.size() == 0)){
            if(emptyView != null){
                emptyView.setVisibility(View.VISIBLE);
                if (!hasFollowUser) {
                    emptyTipsText.setText("你还没有关注任何用户哦！");
                    emptyGoToButton.setVisibility(View.VISIBLE);
                } else {
                    emptyTipsText.setText("你关注的人还没有发布任何作品哦~");
                    emptyGoToButton.setVisibility(View.GONE);
                }
            }

        }
        // Runs for every RefreshType, after the list and the controller have been updated.
        refreshComplete();
    }

    /**
     * position is the adapter index passed to like or unlike, so the callback changes the same
     * item; on success isLiked and likeCount change locally (for example 9 becomes 10), the saved
     * holder's icon is swapped if that holder is still kept, and on error only a toast is shown.
     * Because the fragment is registered on the default bus, onMessageEvent also receives the
     * event posted here, and that is the path that rewrites the likeCount text.
     */
    private LikeCallbacks likeCallback = new LikeCallbacks() {
        @Override
        public void onLikeLoaded(LikeOpusResponse response, int position) {
            opusAdapter.getItem(position).isLiked = 1;
            opusAdapter.getItem(position).likeCount += 1;
            RecommendViewHolder holder = opusAdapter.getSavedHolder(position);
            if (holder != null) {
                holder.likeButton.setImageResource(R.mipmap.home_button_like_sel);
            }
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(true, opusAdapter.getItem(position)));
            //发送点赞状态改变的广播
            LocalBroadcastUtils.sendOpusLikeBroadcast(opusAdapter.getItem(position));
        }

        @Override
        public void onLikeError(int code, String message, int position) {
            ToastUtils.showToast(message);
        }

        @Override
        public void onUnlikeLoaded(LikeOpusResponse response, int position) {
            // Mirrors onLikeLoaded: isLiked becomes 0, likeCount drops by one (10 becomes 9), and
            // the same event and broadcast follow with false.
            opusAdapter.getItem(position).isLiked = 0;
            opusAdapter.getItem(position).likeCount -= 1;
            RecommendViewHolder holder = opusAdapter.getSavedHolder(position);
            if (holder != null) {
                holder.likeButton.setImageResource(R.mipmap.home_button_like_nor);
            }
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(false, opusAdapter.getItem(position)));

            //发送点赞状态改变的广播
            LocalBroadcastUtils.sendOpusLikeBroadcast(opusAdapter.getItem(position));
        }

        @Override
        public void onUnlikeError(int code, String message, int position) {
            ToastUtils.showToast(message);
        }
    };

    /**
     * Field initializers run in textual order, so these must stay below feedCallback and
     * likeCallback; moved above them, the presenters would be built with null callbacks.
     */
    private OpusListPresenter feedPresenter = new OpusListPresenter(feedCallback);
    private LikePresenter likePresenter = new LikePresenter(likeCallback);

    /**
     * 恢复
     */
    @Override
    public void onPageResume() {
        // Turns autoplay back on and calls getChildClickHolder for the active item only when no
        // dialog is open and either isMobileConnected is false or isAutoPlayInHome is true; the
        // mute setting is reapplied to that item in every case.
        if (opusAdapter != null) {
            opusAdapter.setAutoPlay(true);
            if (!dialogShowing) {
                if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                    opusAdapter.getChildClickHolder(currentPosition);
                }
            }
            opusAdapter.setMute(currentPosition, AppSettings.hasHomeMute());
        }

        // Pushes the full current list and position back to the controller, so it matches this
        // page after a return.
        if (pageListener != null && opusAdapter != null) {
            pageListener.setItems(this, opusAdapter.getData());
            pageListener.setPosition(this, currentPosition);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPagePause() {
        // pauseAt runs before setAutoPlay(false), on the active item only.
        if (opusAdapter != null) {
            opusAdapter.pauseAt(currentPosition, false);
            opusAdapter.setAutoPlay(false);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_recommand, null, false);

        // Must run before mList or mSmartRefreshLayout is used below, since both are null until
        // bound.
        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);

        // Created with null data; the items arrive later through wrapperAdapter.setData in
        // updateOpusList or setItems.
        opusAdapter = new RecommendPageAdapter(getContext(), null);
        opusAdapter.setHideListener(this);
        opusAdapter.setOnItemClickListener(new OnItemClickListener<RecommendViewHolder>() {
            @Override
            public void onItemClick(View clickView, RecommendViewHolder holder, int position) {
                // Video or thumbnail clicks act only on the active item: its video container's
                // screen rect goes to pageListener.dispatchTouch and scrolling on the host
                // activity is disabled until onDone turns it back on. Clicks on any other item's
                // video do nothing.
                if (clickView.getId() == R.id.video_player || clickView.getId() == R.id.thumb) {
                    if (position == currentPosition) {
                        Rect rect = ViewHelper.getScreenRect(opusAdapter.getSavedHolder(position).videoContainer);
                        if (pageListener != null) {
                            pageListener.dispatchTouch(FeedFragment.this, rect);
                            ((DDBaseActivity) getActivity()).setScrollDisabled(true);
                        }
                    }
                } else {
                    Opus item = opusAdapter.getItem(position);
                    if (clickView.getId() == R.id.like_container) {

                        // Which request is sent depends on isLiked == 1, and nothing is sent
                        // unless checkLogin returns true; the position passed through lets
                        // likeCallback find the same item.
                        if (LoginPref.checkLogin()) {
                            if (item.isLiked == 1) {
                                likePresenter.unlike(item.author.userId, item.opusId, item.attach, position);
                            } else {
                                likePresenter.like(item.author.userId, item.opusId, item.attach, position);
                            }
                        }

                    } else if (clickView.getId() == R.id.mute_container) {
                        // Toggles mute on the active item, not on the clicked position.
                        opusAdapter.toggleMute(currentPosition);
                    } else if (clickView.getId() == R.id.user_head || clickView.getId() == R.id.user_head_container) {
                        PersonCenterActivity.launch(getContext(), item.author.userId);

                    } else if (clickView.getId() == R.id.accom_container) {

                        // After show, dialogShowing is set and the active item is paused; on
                        // dismiss the flag is cleared and getChildClickHolder runs under the same
                        // network and autoplay condition as in onPageResume.
                        if (LoginPref.checkLogin()) {
                            AccompanimentPickerDialog dialog = new AccompanimentPickerDialog(getContext());
                            dialog.setInitialAccompaniment(item.accom)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            dialogShowing = false;
                                            if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                                                opusAdapter.getChildClickHolder(currentPosition);
                                            }
                                        }
                                    });
                            dialog.show();
                            dialogShowing = true;
                            opusAdapter.pauseAt(currentPosition, false);
                        }

                    } else if (clickView.getId() == R.id.comment_container) {
                        // Same dismiss, flag and pause pattern as the accompaniment dialog, but
                        // opened without a login check.
                        CommentDialog dialog = new CommentDialog(getContext(), item, true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogShowing = false;
                                if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                                    opusAdapter.getChildClickHolder(currentPosition);
                                }
                            }
                        });
                        dialog.show();
                        dialogShowing = true;
                        opusAdapter.pauseAt(currentPosition, false);

                    } else if (clickView.getId() == R.id.share_container) {
                        // The index callback is empty, so the menu's choice is not used here.
                        ShareDialogHelper.showOpusShareMenu(getActivity(), item, new IndexListener() {
                            @Override
                            public void onIndexChanged(int index) {
                            }
                        });
                    } else if (clickView.getId() == R.id.topic_container){
                        TopicOpusesPageActivity.start((item.topic));
                    }
                }
            }
        });

        // Long presses on the video or thumbnail show a hint and are consumed; any other view
        // returns false so the press is not consumed.
        opusAdapter.setOnItemLongClickListener(new OnItemLongClickListener<RecommendViewHolder>() {
            @Override
            public boolean onItemLongClick(View view, RecommendViewHolder holder, int position) {
                switch (view.getId()) {
                    case R.id.video_player:
                    case R.id.thumb:
                        ToastUtils.showHint("长按");
                        return true;
                }
                return false;
            }
        });

        // A child long press on the video or thumbnail only ever likes, never unlikes, and only
        // when logged in and not already liked; it returns true for these ids even when the login
        // check fails.
        opusAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener<RecommendViewHolder>() {
            @Override
            public boolean onItemChildLongClick(View view, RecommendViewHolder holder, int position) {
                switch (view.getId()) {
                    case R.id.video_player:
                    case R.id.thumb:
                        if (!LoginPref.checkLogin()) {
                            return true;
                        }
                        if (opusAdapter.getItem(position).isLiked != 1) {
                            likePresenter.like(opusAdapter.getItem(position).author.userId,
                                               opusAdapter.getItem(position).opusId,
                                               opusAdapter.getItem(position).attach,
                                               position);
                        }
                        return true;
                }
                return false;
            }
        });
        opusAdapter.setRecordHolders(true);
        wrapperAdapter = new HeaderFooterAdapter<>(opusAdapter);

        //添加空页面
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_empty, null, false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTipsText = emptyView.findViewById(R.id.tips);
        emptyGoToButton = emptyView.findViewById(R.id.go_to);
        wrapperAdapter.setEmptyView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);
        emptyView.findViewById(R.id.go_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.open(getContext(), FamousPeopleRankActivity.class);
            }
        });

        // getClickHolder(0) is called on index 0, the initial currentPosition.
        mList.setAdapter(wrapperAdapter);
        opusAdapter.getClickHolder(0);

        opusAdapter.setLoadMoreEnabled(true);
        // Loads only when mSmartRefreshLayout.q() is true. Otherwise resetLoadingMore is called at
        // once. Results return through feedCallback as AUTO_PULL_UP.
        opusAdapter.setLoadMoreListener(6, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.q()) {
                    feedPresenter.loadOpusPage(7, RefreshType.AUTO_PULL_UP);
                } else {
                    opusAdapter.resetLoadingMore();
                }
            }
        });

        // Acts only once scrolling is idle. The first fully visible item is taken, or
        // findCenterItemPosition when none is. For example, with currentPosition 2 and item 3
        // fully visible: stopAt(2), getLongClickHolder(3), getChildClickHolder(3) if the page is
        // visible and the network condition holds, then currentPosition becomes 3 and the
        // controller is told.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int videoPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (videoPos == -1) {
                    videoPos = findCenterItemPosition();
                }
                if (videoPos >= 0) {
                    if (currentPosition == videoPos) {
                        if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                            opusAdapter.getChildClickHolder(videoPos);
                        }
                    } else {
                        opusAdapter.stopAt(currentPosition, false);
                        opusAdapter.getLongClickHolder(videoPos);
                        if (getUserVisibleHint()) {
                            if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                                opusAdapter.getChildClickHolder(videoPos);
                            }
                        }

                        currentPosition = videoPos;
                        if (pageListener != null) {
                            pageListener.setPosition(FeedFragment.this, videoPos);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mSmartRefreshLayout.a((com.scwang.smartrefresh.layout.b.c) this);
        mSmartRefreshLayout.a((com.scwang.smartrefresh.layout.b.a) this);
        return view;
    }

    /**
     * Compares the visible fraction of the first two children and returns the position of the
     * larger one. With a list height of 1000, a first child from -600 to 400 gives 400/1000 = 0.4
     * and a second from 400 to 1400 gives (1000-400)/1000 = 0.6; 0.4 > 0.6 is false, so first+1 is
     * returned. With fewer than two children it returns findFirstVisibleItemPosition, which can be
     * -1, and the caller skips that case.
     */
    private int findCenterItemPosition() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        int itemCount = mList.getChildCount();
        if (itemCount > 1) {
            int screenHeight = mList.getHeight();
            View firstView = mList.getChildAt(0);
            int firstViewTop = firstView.getTop();
            int firstViewBottom = firstView.getBottom();
            View secondVie = mList.getChildAt(1);
            int secondViewTop = secondVie.getTop();
            int secondViewBottom = secondVie.getBottom();

            //比较前两个View各自的可见比例，取可见比例大的那个
            boolean ret = ((float) firstViewBottom / (firstViewBottom - firstViewTop)) >
                          ((float) (screenHeight - secondViewTop) / (secondViewBottom - secondViewTop));
            if (!ret) {
                return firstVisibleItemPosition + 1;

            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * 懒加载
     */
    @Override
    protected void onLazyLoad() {
        // First load when the page becomes lazily visible; it is the same request that a_ makes.
        feedPresenter.refreshOpusPage(7);
    }

    /**
     * Replaces the list through refreshOpusPage; a below appends through loadOpusPage with
     * PULL_UP. Both return through feedCallback.
     */
    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h smartRefreshLayout) {
        if (feedPresenter != null) {
            feedPresenter.refreshOpusPage(7);
        }
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h smartRefreshLayout) {
        if (feedPresenter != null) {
            feedPresenter.loadOpusPage(7, RefreshType.PULL_UP);
        }
    }

    /**
     * 设置动画控制器
     *
     * @param pageListener
     */
    public void setPageListener(TransitionController pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void release() {
        // Autoplay is turned off before stopping the active item.
        opusAdapter.setAutoPlay(false);
        opusAdapter.stopAt(currentPosition, false);
    }

    /**
     * Records the rect, marks the active item with setTriggerHide, enables autoplay and calls
     * getChildClickHolder on it; it always returns true.
     */
    @Override
    public boolean dispatchTouch(Rect rect) {
        lastRect = rect;
        opusAdapter.setTriggerHide(currentPosition, true);
        opusAdapter.setAutoPlay(true);
        opusAdapter.getChildClickHolder(currentPosition);
        return true;
    }

    @Override
    public void setPosition(int tabPosition) {
        // Adopts the controller's index without a stopAt on the previous item, scrolls there and
        // calls getLongClickHolder on it.
        currentPosition = tabPosition;
        mList.scrollToPosition(tabPosition);
        opusAdapter.getLongClickHolder(tabPosition);
    }

    @Override
    public void setItems(List<Opus> sourceList) {
        // Uses the same 20-item rule as updateOpusList but neither shows the empty view nor calls
        // back into pageListener, since the controller is the source of this list.
        wrapperAdapter.setData(sourceList);

        if (mSmartRefreshLayout != null && (sourceList == null || sourceList.size() < 20)) {
            mSmartRefreshLayout.a(false);
        } else if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.a(true);
        }
    }

    @Override
    public void appendItems(List<Opus> sourceList) {
        // Passes the list straight to addData, with the same 20-item rule for the flag passed to
        // a.
        wrapperAdapter.addData(sourceList);

        if (mSmartRefreshLayout != null && (sourceList == null || sourceList.size() < 20)) {
            mSmartRefreshLayout.a(false);
        } else if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.a(true);
        }
    }

    @Override
    public void setDuration(int duration) {
    }

    @Override
    public Rect getBounds() {
        // Returns the screen rect of the active item's video container, or null when that holder
        // is not saved.
        RecommendViewHolder holder = opusAdapter.getSavedHolder(currentPosition);
        return holder != null ? ViewHelper.getScreenRect(holder.videoContainer) : null;
    }

    @Override
    public void onDone() {
        // Re-attaches the controller, pauses the active item and turns host scrolling back on
        // after the dispatchTouch path in the click handler disabled it.
        pageListener.attachTo(this);
        opusAdapter.pausePlay(currentPosition);
        ((DDBaseActivity) getActivity()).setScrollDisabled(false);
    }

    public List<Opus> getOpuses() {
        // Null before onCreateContentView has built the adapter.
        return opusAdapter != null ? opusAdapter.getData() : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers on the default bus for onMessageEvent; onDestroyView unregisters before the
        // view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The active item is stopped before super.onDestroyView runs.
        opusAdapter.stopAt(currentPosition, false);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(final SongOperationEvent event) {
        if (event == null) return;

        // Visits only the holders opusAdapter has saved. A mute event sets the icon on every
        // holder regardless of its item. Like and comment events touch only holders whose item has
        // the event's opusId and copy counts from event.opus; for example a like with oper true
        // and likeCount 10 sets isLiked to 1 and the text to formatCount(10).
        opusAdapter.forEachSavedHolder(new ViewHolderConsumer<RecommendViewHolder>() {
            @Override
            public void onSavedHolder(int position, RecommendViewHolder holder) {
                switch (event.type) {
                    case SongOperationEvent.EVNET_HOME_MUTE:
                        if (event.oper) {
                            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_off);
                        } else {
                            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_on);
                        }
                        break;
                    case SongOperationEvent.EVNET_LIKE:
                        Opus item = opusAdapter.getItem(position);
                        if (item == null || item.opusId != event.opus.opusId) {
                            break;
                        }
                        item.isLiked = event.oper ? 1 : 0;
                        item.likeCount = event.opus.likeCount;

                        if (event.oper) {
                            holder.likeButton.setImageResource(R.mipmap.home_button_like_sel);
                        } else {
                            holder.likeButton.setImageResource(R.mipmap.home_button_like_nor);
                        }
                        holder.likeCount.setText(CountFormatter.formatCount(item.likeCount));
                        break;
                    case SongOperationEvent.EVNET_COMMENT:
                        item = opusAdapter.getItem(position);
                        if (item == null || item.opusId != event.opus.opusId) {
                            break;
                        }
                        item.commentCount = event.opus.commentCount;
                        holder.commentCount.setText(CountFormatter.formatCount(item.commentCount));
                        break;
                }
            }
        });
    }

}
