/*
 * Runs a vertical feed of opuses with per-item playback state, pull-to-refresh and paging.
 * Requests go through OpusListPresenter and LikePresenter. Their callbacks fill a
 * RecommendPageAdapter, which is wrapped in a HeaderFooterAdapter that has an empty view. The same
 * callbacks update the footer and mirror the list into an optional TransitionController through
 * setItems, appendItems and setPosition. currentPosition is the shared state: the idle-scroll
 * listener and setPosition move it, and playback, muting, transition bounds and dialog pauses all
 * act on it. Views are bound by ButterKnife in onCreateContentView; EventBus registration and the
 * publish listener are undone in onDestroyView.
 */
package com.elveza.dd.ui.fragment.home;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.b.c;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.helper.ViewHelper;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.ui.recyclerview.ScrollControlRecyclerView;
import com.elveza.commondev.ui.recyclerview.ViewHolderConsumer;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemChildLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnItemLongClickListener;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter.OnLoadMoreListener;
import com.elveza.commondev.ui.view.MaterialRefreshFooter;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.publish.PublishListener;
import com.elveza.dd.module.publish.PublishListenerAdapter;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.adapter.RecommendPageAdapter;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.callback.IndexListener;
import com.elveza.dd.ui.callback.LikeCallbacks;
import com.elveza.dd.ui.callback.OpusCallbacks;
import com.elveza.dd.ui.callback.SimpleCallback;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.dialog.AccompanimentPickerDialog;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.presenter.LikePresenter;
import com.elveza.dd.ui.presenter.OpusListPresenter;
import com.elveza.dd.ui.transition.TransitionController;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.utils.LocalBroadcastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class RecommandFragment extends AdvanceFragment implements a
        , c, SimpleCallback, TransitionSource, TransitionTarget {
    private static final String TAG9 = RecommandFragment.class.getSimpleName();
    private RecommendPageAdapter adapter;
    private HeaderFooterAdapter<Opus,RecommendPageAdapter.RecommendViewHolder> wrapperAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.list_content)
    ScrollControlRecyclerView mList;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.footer)
    MaterialRefreshFooter mFooter;

    private CommonEmptyView emptyView;

    /**
     * Adapter position of the active item. It starts at 0 and is reassigned only by the
     * idle-scroll listener and by setPosition.
     */
    private int currentPosition = 0;

    private Rect lastRect;
    /**
     * Optional transition controller set from outside; every use except onDone checks it for null
     * first.
     */
    private TransitionController pageListener;

    private PublishTask publishRegistry;

    /**
     * When an upload starts, page 0 is requested again, and the result arrives in opusListCallback
     * like any other refresh.
     */
    private PublishListener publishListener = new PublishListenerAdapter() {
        @Override
        public void onUploadStart(PublishOpusRequest request) {
            if (opusListPresenter != null) {
                opusListPresenter.refreshOpusPage(0);
            }
        }
    };

    private LikeCallbacks likeCallback = new LikeCallbacks() {
        // Runs after the like request succeeds; position is the adapter position passed to
        // likePresenter.like in the click handlers.
        @Override
        public void onLikeLoaded(LikeOpusResponse response, int position) {
            Log.d(TAG9, "onLikeSuccess, likeCount=" + response.data.likeCount);
            // The local count is incremented by one rather than taken from
            // response.data.likeCount, which is only logged.
            adapter.getItem(position).isLiked = 1;
            adapter.getItem(position).likeCount = adapter.getItem(position).likeCount + 1;

            // The saved holder can be null, so only the icon of a holder the adapter still has is
            // changed directly.
            RecommendPageAdapter.RecommendViewHolder holder = (RecommendViewHolder) adapter.getSavedHolder(position);
            if (holder != null) {
                holder.likeButton.setImageResource(R.mipmap.home_button_like_sel);
            }

            // This fragment is itself an EventBus subscriber, so its onMessageEvent also gets this
            // event and refreshes the like count text on saved holders.
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(true, adapter.getItem(position)));
            LocalBroadcastUtils.sendOpusLikeBroadcast(adapter.getItem(position));
        }

        @Override
        public void onLikeError(int code, String message, int position) {
            ToastUtils.showToast(message);
        }

        @Override
        public void onUnlikeLoaded(LikeOpusResponse response, int position) {
            // Mirrors onLikeLoaded: the like flag is cleared, the count goes down by one, and the
            // same event and broadcast are sent with oper false.
            adapter.getItem(position).isLiked = 0;
            adapter.getItem(position).likeCount = adapter.getItem(position).likeCount - 1;

            RecommendPageAdapter.RecommendViewHolder holder = (RecommendViewHolder) adapter.getSavedHolder(position);
            if (holder != null) {
                holder.likeButton.setImageResource(R.mipmap.home_button_like_nor);
            }
            EventBus.getDefault().post(SongOperationEvent.newLikeEvent(false, adapter.getItem(position)));
            LocalBroadcastUtils.sendOpusLikeBroadcast(adapter.getItem(position));
        }

        @Override
        public void onUnlikeError(int code, String message, int position) {
            ToastUtils.showToast(message);
        }
    };

    private OpusCallbacks opusListCallback = new OpusCallbacks() {
        @Override
        public void onOpusListLoaded(GetOpusListResponse response, RefreshType type) {
            // reset() is called only after a successful load; the error path calls increment() and
            // checks canRetry().
            handleOpusList(response, type);
            reset();
        }

        @Override
        public void onOpusListError(int errorCode, String message, RefreshType type) {
            finishRefreshing();
            // increment() runs before canRetry() is checked, so this failure already counts toward
            // the retry decision.
            increment();

            // While canRetry() holds, the same kind of request is sent again: INIT and PULL_DOWN
            // go through refreshOpusPage(0), and every other type goes through loadOpusPage.
            if (canRetry()) {
                // try again
                if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
                    opusListPresenter.refreshOpusPage(0);
                } else {
                    // The original type is passed back so that handleOpusList treats the retried
                    // result as an append, and AUTO_PULL_UP still resets the load-more state.
                    opusListPresenter.loadOpusPage(0, type);
                }
            } else {
                // When retries run out, the empty view shows preset 1; its retry callback starts
                // over with an INIT load.
                emptyView.showPresetEmpty(1);
            }
        }
    };

    /**
     * Called on both the success and error paths. The null check is needed because the
     * ViewBinding's unbind nulls mSmartRefreshLayout, and a response can arrive after that.
     */
    private void finishRefreshing() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }

    /**
     * Replaces the data for INIT and PULL_DOWN and appends it for PULL_UP and AUTO_PULL_UP; it
     * then updates the footer, the controller and the empty view, and ends the refresh.
     */
    private void handleOpusList(GetOpusListResponse response, RefreshType type) {
        if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
            wrapperAdapter.setData(response.data.opus);
        } else {
            // Only AUTO_PULL_UP comes from the adapter's onLoadMore listener, which either sends
            // that request or resets the loading state itself; the reset is repeated here once the
            // page arrives.
            if (type == RefreshType.AUTO_PULL_UP) {
                adapter.resetLoadingMore();
            }

            // An empty or null page is not appended, so the adapter keeps its current items.
            if (response.data.opus != null && response.data.opus.size() != 0) {
                wrapperAdapter.addData(response.data.opus);
            }
        }

        // progress load more
        if (null != mSmartRefreshLayout && (response.data.opus == null || response.data.opus.size() < 20)) {
            // A page is taken as the last one when it has fewer than 20 items. For example, 12
            // items show the no-more footer, except for AUTO_PULL_UP, where the footer is left as
            // it is; 20 items call a(true) and hide the footer.
            if (type != RefreshType.AUTO_PULL_UP) {
                mFooter.showNoMore();
            }
        } else if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.a(true);
            mFooter.hideNoMore();
        }

        // sync opuses with center
        if (pageListener != null) {
            // The controller gets the same replace-or-append split as the adapter, so both hold
            // the same list.
            if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
                pageListener.setItems(this, response.data.opus);
            } else {
                pageListener.appendItems(this, response.data.opus);
            }
        }

        // The empty view is shown only when the adapter is still empty and this page brought
        // nothing, so an empty later page does not hide items already loaded.
        if (adapter.getItemCount() == 0 && (response.data.opus == null || response.data.opus.size() == 0)) {
            emptyView.showPresetEmpty(1);
        }

        finishRefreshing();
    }

    /**
     * These initializers come after the callback fields on purpose: Java runs field initializers
     * in textual order, so both callbacks are already assigned when passed here.
     */
    private OpusListPresenter opusListPresenter = new OpusListPresenter(opusListCallback);
    private LikePresenter likePresenter = new LikePresenter(likeCallback);

    /**
     * Re-enables autoplay when the page becomes visible. suppressAutoPlay stays true while a
     * comment or accompaniment dialog is open, so resuming under a dialog does not call
     * getChildClickHolder.
     */
    @Override
    public void onPageResume() {
        if (adapter != null) {
            adapter.setAutoPlay(true);
            if (!suppressAutoPlay) {
                // The same gate appears in the dialog dismiss handlers and in the scroll listener:
                // not on a mobile connection, or the home autoplay setting is on.
                if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                    adapter.getChildClickHolder(currentPosition);
                }
            }
            // The mute setting is applied again on each resume because the stored home-mute
            // preference can change while the page is hidden.
            adapter.setMute(currentPosition, AppSettings.hasHomeMute());
        }
        // The full list and the position are pushed to the controller, so it matches this page
        // after any loads that happened while it was paused.
        if (pageListener != null && adapter != null) {
            pageListener.setItems(this, adapter.getData());
            pageListener.setPosition(this, currentPosition);
        }
    }

    /**
     * Pauses the active item before autoplay is turned off; onPageResume reverses both steps.
     */
    @Override
    public void onPagePause() {
        if (adapter != null) {
            adapter.pauseAt(currentPosition, false);
            adapter.setAutoPlay(false);
        }
    }

    /**
     * Builds the list, adapters, empty view and listeners. ButterKnife must bind first, because
     * mFooter, mList and mSmartRefreshLayout are used straight after.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_recommand, null, false);
        ButterKnife.bind(this, view);

        mFooter.setNoMoreText("\u4e00\u5927\u6ce2\u4f5c\u54c1\u6b63\u5728\u8d76\u6765\u7684\u8def\u4e0a~");
        mFooter.setColorSchemeColors(0xfff40050);

        publishRegistry = AppManager.getInstance().getDownloadManager();
        // Registered here and removed in onDestroyView, so each view creation adds exactly one
        // listener.
        publishRegistry.addListener(publishListener);

        mList.setTag("Recommand");
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter starts with null data; content comes from onLazyLoad or from the
        // controller's setItems.
        adapter = new RecommendPageAdapter(getContext(), null);
        wrapperAdapter = new HeaderFooterAdapter<>(adapter);
        emptyView = new CommonEmptyView(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Retry from the empty view always sends an INIT load of page 0.
        emptyView.setRetryCallback(new CommonEmptyView.RetryCallback() {
            @Override
            public void onRetry() {
                opusListPresenter.loadOpusPage(0, RefreshType.INIT);
            }
        });

        wrapperAdapter.setEmptyView(emptyView);
        adapter.setHideListener(this);

        // Clicks on the video or thumbnail start the transition; other view ids act on the opus at
        // the clicked position.
        adapter.setOnItemClickListener(new OnItemClickListener<RecommendPageAdapter.RecommendViewHolder>() {
            @Override
            public void onItemClick(View v, RecommendPageAdapter.RecommendViewHolder holder, int position) {
                if (v.getId() == R.id.video_player || v.getId() == R.id.thumb) {
                    // Only the active item starts a transition. Its screen rect goes to the
                    // controller, and scrolling is locked here and unlocked in onDone.
                    if (position == currentPosition) {
                        Rect rect = ViewHelper.getScreenRect(adapter.getSavedHolder(position).videoContainer);
                        if (pageListener != null) {
                            pageListener.dispatchTouch(RecommandFragment.this, rect);
                            mList.setCanScroll(false); //禁止滚动
                            ((DDBaseActivity) getActivity()).setScrollDisabled(true);
                        }
                    }
                } else {
                    Opus opus = adapter.getItem(position);
                    if (v.getId() == R.id.like_container) {
                        // like
                        if (LoginPref.checkLogin()) {
                            // A like tap toggles: isLiked equal to 1 sends an unlike, any other
                            // value sends a like. Nothing is sent unless LoginPref.checkLogin()
                            // passes.
                            if (opus.isLiked == 1) {
                                likePresenter.unlike(opus.author.userId, opus.opusId, opus.attach, position);
                            } else {
                                likePresenter.like(opus.author.userId, opus.opusId, opus.attach, position);
                            }
                        }
                    } else if (v.getId() == R.id.mute_container) {

                        // Mute always acts on currentPosition, not on the clicked position.
                        adapter.toggleMute(currentPosition);
                    } else if (v.getId() == R.id.user_head || v.getId() == R.id.user_head_container) {
                        // go to UserCenter
                        PersonCenterActivity.launch(getContext(), opus.author.userId);

                    } else if (v.getId() == R.id.accom_container) {
                        // accompaniment
                        if (LoginPref.checkLogin()) {
                            // Opening a dialog sets suppressAutoPlay and pauses the active item.
                            // On dismiss the flag is cleared and the autoplay gate is checked
                            // again, so playback resumes only when allowed.
                            final AccompanimentPickerDialog accompanimentDialog = new AccompanimentPickerDialog(getContext());
                            accompanimentDialog
                                    .setInitialAccompaniment(opus.accom)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            suppressAutoPlay = false;
                                            if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                                                adapter.getChildClickHolder(currentPosition);
                                            }
                                        }
                                    });

                            accompanimentDialog.show();
                            suppressAutoPlay = true;
                            adapter.pauseAt(currentPosition, false);
                        }
                    } else if (v.getId() == R.id.comment_container) {
                        // comment
                        final CommentDialog commentDialog = new CommentDialog(getContext(), opus, true);
                        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                suppressAutoPlay = false;
                                if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                                    adapter.getChildClickHolder(currentPosition);
                                }
                            }
                        });
                        commentDialog.show();

                        suppressAutoPlay = true;
                        adapter.pauseAt(currentPosition, false);
                    } else if (v.getId() == R.id.share_container) {
                        // share
                        share(position);
                    } else if (v.getId() == R.id.topic_container) {
                        TopicOpusesPageActivity.start(opus.topic);
                    }
                }
            }
        });

        // A long press on the video or thumbnail opens the share menu and consumes the event; any
        // other view lets the press fall through.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener<RecommendPageAdapter.RecommendViewHolder>() {
            @Override
            public boolean onItemLongClick(View v, RecommendPageAdapter.RecommendViewHolder holder, int position) {
                if (v.getId() == R.id.video_player || v.getId() == R.id.thumb) {
                    share(position);
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener<RecommendPageAdapter.RecommendViewHolder>() {
            @Override
            public boolean onItemChildLongClick(View v, RecommendPageAdapter.RecommendViewHolder holder, int position) {
                if (v.getId() == R.id.video_player || v.getId() == R.id.thumb) {
                    if (LoginPref.checkLogin()) {
                        // A child long press only ever likes, never unlikes. It returns true even
                        // when login fails, so the press is still consumed.
                        if (adapter.getItem(position).isLiked != 1)
                            likePresenter.like(adapter.getItem(position).author.userId, adapter.getItem(position).opusId, adapter.getItem(position).attach, position);
                    }
                    return true;
                }
                return false;
            }
        });
        adapter.setRecordHolders(true);
        mList.setAdapter(wrapperAdapter);
        // Position 0 matches the initial value of currentPosition.
        adapter.getClickHolder(0);

        adapter.setLoadMoreEnabled(true);
        // The threshold 6 is passed to the adapter together with this listener.
        adapter.setLoadMoreListener(6, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An AUTO_PULL_UP request goes out only when q() on the refresh layout is true;
                // otherwise the adapter's loading state is reset and no request is sent.
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.q()) {
                    opusListPresenter.loadOpusPage(0, RefreshType.AUTO_PULL_UP);
                } else {
                    adapter.resetLoadingMore();
                }
            }
        });

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int first;
                // The active item is chosen only once scrolling stops. The first fully visible
                // item is preferred; when none is fully visible, computeFirstVisiblePosition
                // chooses between the first two children.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first == RecyclerView.NO_POSITION) {
                        first = computeFirstVisiblePosition();
                    }

                    // A negative result means there is no visible item, for example when the list
                    // is empty, so nothing changes.
                    if (first < 0) {
                        return;
                    }

                    // Settling back on the same item only checks the autoplay gate again; nothing
                    // is stopped.
                    if (currentPosition == first) {
                        if (!AppManager.getInstance().isMobileConnected() || AppSettings.isAutoPlayInHome()) {
                            adapter.getChildClickHolder(first);
                        }
                    } else {
                        // Moving to a new item stops the old one first. Autoplay on the new one
                        // also needs getUserVisibleHint(), so a hidden page does not start it.
                        adapter.stopAt(currentPosition, false);
                        adapter.getLongClickHolder(first);

                        if (getUserVisibleHint() && (!AppManager.getInstance().isMobileConnected() ||
                                AppSettings.isAutoPlayInHome())) {
                            adapter.getChildClickHolder(first);
                        }

                        // currentPosition is updated only after the old position has been stopped,
                        // and the controller is then told the new position.
                        currentPosition = first;
                        if (pageListener != null) {
                            pageListener.setPosition(RecommandFragment.this, first);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mSmartRefreshLayout.a((c) this);

        mSmartRefreshLayout.a((a) this);

        return view;
    }

    /**
     * The index listener passed to the share menu does nothing.
     */
    private void share(final int position) {
        ShareDialogHelper.showOpusShareMenu(getActivity(), adapter.getItem(position),
                new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                    }
                });
    }

    // Of the first two children, picks the one that shows the larger fraction of itself
    private int computeFirstVisiblePosition() {
        // Example: with a list height of 1000, child 0 spans -600 to 400, so 400/1000 = 0.4 of it
        // shows. Child 1 spans 400 to 1400, so (1000-400)/1000 = 0.6 shows. 0.4 is not greater
        // than 0.6, so the second position is returned. A tie also goes to the second child.
        int pos1 = layoutManager.findFirstVisibleItemPosition();
        if (mList.getChildCount() > 1) {
            int listHeight = mList.getHeight();
            int topOffset1 = mList.getChildAt(0).getTop();
            int bottomOffset1 = mList.getChildAt(0).getBottom();

            int topOffset2 = mList.getChildAt(1).getTop();
            int bottomOffset2 = mList.getChildAt(1).getBottom();

            if (!(bottomOffset1 / (float) (bottomOffset1 - topOffset1) >
                    (listHeight - topOffset2) / (float) (bottomOffset2 - topOffset2))) {
                pos1++;
            }
        }
        // With one child or none, findFirstVisibleItemPosition is returned unchanged, which can be
        // NO_POSITION (-1); the scroll listener handles that.
        return pos1;
    }

    /**
     * The first load of the feed; its result arrives in opusListCallback.
     */
    @Override
    protected void onLazyLoad() {
        opusListPresenter.refreshOpusPage(0);
    }

    // pull-down refresh
    @Override
    public void a_(h refreshLayout) {
        // Sends the same request as onLazyLoad and the publish listener.
        if (opusListPresenter != null) {
            opusListPresenter.refreshOpusPage(0);
        }
    }

    // pull-up load more
    @Override
    public void a(h refreshLayout) {
        if (opusListPresenter != null) {
            opusListPresenter.loadOpusPage(0, RefreshType.PULL_UP);
        }
    }

    /**
     * Until this is set, handleOpusList, onPageResume and the click handler skip the controller,
     * and a video click does not start a transition.
     */
    public void setPageListener(TransitionController listener) {
        pageListener = listener;
    }

    /**
     * Stops the active item and turns autoplay off; unlike onPagePause, this uses stopAt instead
     * of pauseAt.
     */
    @Override
    public void release() {
        adapter.setAutoPlay(false);
        adapter.stopAt(currentPosition, false);
    }

    /**
     * Target side of the transition: the rect is stored, the active item is marked to hide via
     * setTriggerHide, and autoplay is forced on before getChildClickHolder runs. It always reports
     * that the touch was handled.
     */
    @Override
    public boolean dispatchTouch(Rect rect) {
        lastRect = rect;
        adapter.setTriggerHide(currentPosition, true);
        adapter.setAutoPlay(true);
        adapter.getChildClickHolder(currentPosition);
        return true;
    }

    /**
     * Called by the controller to set the active item: currentPosition is changed and the list
     * jumps there without going through the scroll listener's stop step.
     */
    @Override
    public void setPosition(int position) {
        currentPosition = position;
        mList.scrollToPosition(position);
        adapter.getLongClickHolder(position);
    }

    /**
     * Uses the same rule of fewer than 20 items as handleOpusList, but with no AUTO_PULL_UP
     * exception, and writes to the inner adapter directly instead of the wrapper.
     */
    @Override
    public void setItems(List<Opus> opuses) {
        adapter.setData(opuses);

        if (null != mSmartRefreshLayout && (opuses == null || opuses.size() < 20)) {
            mFooter.showNoMore();
        } else if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.a(true);
            mFooter.hideNoMore();
        }
    }

    /**
     * Same footer rule as setItems, applied to the appended batch only, not to the whole list.
     */
    @Override
    public void appendItems(List<Opus> opuses) {
        adapter.addData(opuses);

        if (null != mSmartRefreshLayout && (opuses == null || opuses.size() < 20)) {
            mFooter.showNoMore();
        } else if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.a(true);
            mFooter.hideNoMore();
        }
    }

    @Override
    public void setDuration(int duration) {

    }

    /**
     * Returns the screen rect of the active item's video container, or null when the adapter has
     * no saved holder for currentPosition.
     */
    @Override
    public Rect getBounds() {
        RecommendPageAdapter.RecommendViewHolder holder = adapter.getSavedHolder(currentPosition);
        if (holder != null) {
            return ViewHelper.getScreenRect(holder.videoContainer);
        }
        return null;
    }

    /**
     * Ends a transition started by a video click: the controller re-attaches to this page, the
     * active item is paused, and the scrolling locked in the click handler is unlocked.
     */
    @Override
    public void onDone() {
        pageListener.attachTo(this);
        adapter.pausePlay(currentPosition);
        mList.setCanScroll(true); //可以滚动
        ((DDBaseActivity) getActivity()).setScrollDisabled(false); //可以滚动
    }

    /**
     * Returns null before onCreateContentView has created the adapter.
     */
    public List<Opus> getOpuses() {
        return adapter != null ? adapter.getData() : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Set while a comment or accompaniment dialog is open; read by onPageResume.
     */
    private boolean suppressAutoPlay = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists and unregistered first thing in onDestroyView, so events
        // never reach holders of a destroyed view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Paired with the addListener in onCreateContentView.
        publishRegistry.removeListener(publishListener);
        // The active item is stopped before super.onDestroyView.
        adapter.stopAt(currentPosition, false);
        super.onDestroyView();
    }

    /**
     * Applies like, comment and mute changes posted by any sender, including this fragment's
     * likeCallback, to every holder the adapter has saved.
     */
    @Subscribe
    public void onMessageEvent(final SongOperationEvent event) {
        if (event == null) return;
        adapter.forEachSavedHolder(new ViewHolderConsumer<RecommendViewHolder>() {

            @Override
            public void onSavedHolder(final int position, RecommendViewHolder holder) {
                switch (event.type) {
                    // The mute icon is set on every saved holder, whatever opus it shows.
                    case SongOperationEvent.EVNET_HOME_MUTE:
                        if (event.oper) {
                            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_off);
                        } else {
                            holder.muteButton.setImageResource(R.mipmap.home_stand_sound_on);
                        }
                        break;
                    case SongOperationEvent.EVNET_LIKE: {
                        final Opus opus = adapter.getItem(position);
                        // Like and comment updates apply only to the holder whose item has the
                        // event's opusId; the model is changed before the text, so formatCount
                        // shows the new value.
                        if (opus != null && opus.opusId == event.opus.opusId) {
                            opus.isLiked = event.oper ? 1 : 0;
                            opus.likeCount = event.opus.likeCount;

                            if (event.oper) {
                                holder.likeButton.setImageResource(R.mipmap.home_button_like_sel);
                            } else {
                                holder.likeButton.setImageResource(R.mipmap.home_button_like_nor);
                            }

                            holder.likeCount.setText(CountFormatter.formatCount(opus.likeCount));
                        }
                    }
                    break;
                    case SongOperationEvent.EVNET_COMMENT: {
                        final Opus opus = adapter.getItem(position);
                        if (opus != null && opus.opusId == event.opus.opusId) {
                            opus.commentCount = event.opus.commentCount;
                            holder.commentCount.setText(CountFormatter.formatCount(opus.commentCount));
                        }
                    }
                    break;
                }
            }
        });
    }
}
