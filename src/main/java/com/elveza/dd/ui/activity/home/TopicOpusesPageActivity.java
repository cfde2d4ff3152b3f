/*
 * Shows one topic's opuses in a three-column grid, under a header with the topic's author, counts,
 * text and a blurred background. The topic comes either as an injected Topic or as a topicId query
 * parameter of a scheme intent. The injected topic wins, and with neither nothing is requested.
 * onCreate runs initViews, which builds the HomePresenter and reads the scheme id, before
 * initData, which builds the list and issues the first opus and topic-info requests. The presenter
 * answers through dataListener, which fills the adapter and header and sets topicLoaded; a header
 * layout listener then loads the images.
 */
package com.elveza.dd.ui.activity.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.b.c;
import com.elveza.commondev.ui.activity.image.PictureDetailActivity;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.ui.helper.ViewHelper;
import com.elveza.commondev.ui.helper.ViewLayoutUtils;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.HomeDataCallbacks;
import com.elveza.dd.ui.callback.PagingListener;
import com.elveza.dd.ui.callback.ScrollListener;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.adapter.TopicOpusPageAdapter;
import com.elveza.dd.ui.common.GridSpacingItemDecoration;
import com.elveza.dd.ui.presenter.HomePresenter;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.ScrollDirectionListener;
import com.elveza.dd.ui.utils.ScrollProgressListener;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 话题作品列表
 */
@Route(path = "/topic/TopicOpusesPageActivity")
public class TopicOpusesPageActivity extends DDBaseActivity implements a, c {
    @BindView(R.id.topic_opuses_list)
    RecyclerView mList;

    @BindView(R.id.topic_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Filled from the intent's "mTopic" extra by the injector, then replaced by onTopicSelected
     * with the loaded topic, which may be null.
     */
    @Autowired
    Topic mTopic;
    /**
     * Holds the opus data itself; item counts and getData() read it directly, so the header never
     * counts as an item.
     */
    private TopicOpusPageAdapter adapter;
    /**
     * Wraps adapter with the header and the empty view; this wrapper, not adapter, is what mList
     * shows.
     */
    private HeaderFooterAdapter<Opus, TopicOpusPageAdapter.OpusPageHolder> opusAdapter;
    private GridLayoutManager layoutManager;

    @BindView(R.id.participate)
    View participate;
    private HomePresenter presenter;

    @BindView(R.id.status_bar_place_holder)
    View statusBarPlaceHolder;
    private CommonEmptyView emptyView;

    @BindView(R.id.title_container)
    View titleContainer;

    /**
     * Topic id from a scheme link; 0 means no id was given or it failed to parse.
     */
    long mTopicId = 0L;


    /**
     * Header views, assigned in createHeader and null until initData calls it; the data callbacks
     * and layout listeners write into them.
     */
    SimpleDraweeView backgroundImage;
    View backgroundMask;
    SimpleDraweeView userHead;

    TextView userName;
    TextView opusCount;
    TextView userCount;
    TextView topicContent;
    View topicHeaderContainer;
    /**
     * Set by onTopicSelected or onError. Until then the header layout listener does nothing, so
     * images load only once a topic answer or a failure has arrived.
     */
    private boolean topicLoaded = false;

    /**
     * Receives presenter results for the activity. It touches opusAdapter, mSmartRefreshLayout and
     * the header views, all of which initData sets up before any request is issued.
     */
    private HomeDataCallbacks dataListener = new HomeDataCallbacks() {
        @Override
        public void onOpusListLoaded(GetOpusListResponse response, RefreshType type) {
            // INIT and PULL_DOWN replace the list; any other type, such as the PULL_UP sent from
            // a, appends to it.
            if(type == RefreshType.INIT || type == RefreshType.PULL_DOWN){
                opusAdapter.setData(response.data.opus);
            }else{
                opusAdapter.addData(response.data.opus);
            }

            // A batch of 30 or more opuses passes true to the layout's a, and a shorter or null
            // batch passes false; for example, 12 results pass false.
            if(response.data.opus!=null && response.data.opus.size()>=30){
                mSmartRefreshLayout.a(true);
            }else{
                mSmartRefreshLayout.a(false);
            }

            // The count is taken from the inner adapter, so an empty result shows the preset empty
            // view even though the header row remains.
            if(adapter.getItemCount() == 0){
                emptyView.showPresetEmpty(2);
            }

            finishRefreshAndLoad();
        }

        @Override
        public void onTopicSelected(Topic topic) {
            // topicLoaded is set even for a null topic. The topic text is not set here; the header
            // layout listener copies mTopic.content on its next pass.
            mTopic = topic;
            topicLoaded = true;
            if(mTopic!=null) {
                opusCount.setText(CountFormatter.formatCount(mTopic.count));
                userCount.setText(CountFormatter.formatCount(mTopic.participantCount));
                if (mTopic.user != null) {
                    userName.setText(mTopic.user.userName);
                }
                mTitle.setText(topic.name);
            }
        }

        @Override
        public void onError(int requestTag, String message) {
            // Marking the topic as loaded on any error lets the header listener still load images
            // from the intent's topic, if there is one.
            topicLoaded = true;
            finishRefreshAndLoad();
        }

    };

    /**
     * Does nothing for a null topic; the "mTopic" key must match the one the injector reads.
     */
    public static void start(Topic topic) {
        if (topic != null) {
            ARouter.getInstance().build("/topic/TopicOpusesPageActivity")
                    .withObject("mTopic", topic)
                    .navigation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupImmersiveBar and initData use the bound views.
        // initViews must create the presenter and read the scheme id before initData issues
        // requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_opuses_page);
        ButterKnife.bind(this);
        setupImmersiveBar();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        presenter = new HomePresenter(dataListener);
        Intent intent = getIntent();
        Log.d("TopicOpusesPageActivity", "scheme:" + intent.getScheme());
        // Only a scheme intent is checked. A missing topicId makes Long.parseLong(null) throw, as
        // does text like "abc"; the exception is caught and mTopicId stays 0.
        if (!StringUtils.isEmpty(intent.getScheme())) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    mTopicId = Long.parseLong(uri.getQueryParameter("topicId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initData() {
        StatusBarHelper.fitStatusBar(statusBarPlaceHolder, AppManager.getInstance().getViewHelper().getStatusBarHeight());
        // Starts with a null list; the data arrives through dataListener.
        adapter = new TopicOpusPageAdapter(this, null);
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mList.addItemDecoration(new GridSpacingItemDecoration(3, 1, 1, true));
        mList.setLayoutManager(layoutManager);
        adapter.setRecordHolders(true);
        opusAdapter = new HeaderFooterAdapter<>(adapter);
        // The header is built here, so createHeader's views exist only from this point on.
        View header = createHeader();
        opusAdapter.addHeaderView(header);
        mList.setAdapter(opusAdapter);

        emptyView = new CommonEmptyView(getBaseContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        opusAdapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicOpusPageAdapter.OpusPageHolder>() {

            @Override
            public void onItemClick(View view, TopicOpusPageAdapter.OpusPageHolder info, int position) {
                // position counts the single header, so position - 1 is the data index: tapping
                // the first opus gives 1 and passes index 0. The current page, the topic and the
                // whole data list go along, so the next screen continues from here.
                ARouter.getInstance().build("/home/VideoListActivity")
                        .withInt("mPageType", 5)
                        .withInt("mInitNextPage", presenter.opusPage)
                        .withInt("mInitIndex", position - 1)
                        .withObject("mTopic", mTopic)
                        .withObject("mInitData", adapter.getData())
                        .navigation();
            }

        });

        // The casts pick which overload of the layout's a receives the activity, registering it
        // under both interfaces it implements.
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((a) this);
        mSmartRefreshLayout.b(true);
        mSmartRefreshLayout.a(true);
        // An injected topic takes priority over a scheme id. The title is preset only from mTopic;
        // otherwise it waits for onTopicSelected.
        if (mTopic != null) {
            mTitle.setText(mTopic.name);
            presenter.refreshOpus(mTopic.id);
            presenter.loadTopicInfo(mTopic.id);
        } else if (mTopicId != 0L) {
            presenter.refreshOpus(mTopicId);
            presenter.loadTopicInfo(mTopicId);
        }

        // The listener's onRefresh callback hides the participate button and onLoadMore brings it
        // back.
        mList.addOnScrollListener(new ScrollDirectionListener(1, new PagingListener() {

            @Override
            public void onRefresh() {
                hideParticipate();
            }

            @Override
            public void onLoadMore() {
                showParticipate();
            }
        }));

    }

    /**
     * -10000 marks that the button's resting Y has not been captured yet; the first hide or show
     * records it before any animation moves the view.
     */
    private float participateOriginY = -10000;
    /**
     * Starts true because the button is on screen when the page opens.
     */
    private boolean participateShown = true;

    /**
     * Does nothing when the button is already hidden. A running animation is cancelled first, so
     * two sets never drive Y at once. The button then drops from its current Y to the screen
     * height while fading to half opacity over 500 ms.
     */
    private void hideParticipate() {
        if (participateShown) {
            if (participateAnimator != null) {
                participateAnimator.cancel();
                participateAnimator = null;
            }
            if (participateOriginY == -10000) {
                participateOriginY = participate.getY();
            }
            participateShown = false;
            participateAnimator = new AnimatorSet();
            ObjectAnimator y = ObjectAnimator.ofFloat(participate, "Y", participate.getY(), DisplayUtils.getScreenHeight(this));
            ObjectAnimator alpha = ObjectAnimator.ofFloat(participate, "alpha", 1f, 0.5f);
            participateAnimator.playTogether(y, alpha);
            participateAnimator.setInterpolator(new DecelerateInterpolator());
            participateAnimator.setDuration(500);
            participateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the reference marks the button as idle, so the next call has
                    // nothing to cancel.
                    participateAnimator = null;
                }
            });
            participateAnimator.start();
        }
    }

    /**
     * Reverses hideParticipate. It always starts from the screen height, even if a hide was cut
     * short, and returns to the captured participateOriginY while fading back to full opacity.
     */
    private void showParticipate() {
        if (!participateShown) {
            if (participateAnimator != null) {
                participateAnimator.cancel();
                participateAnimator = null;
            }
            if (participateOriginY == -10000) {
                participateOriginY = participate.getY();
            }
            participateShown = true;
            participateAnimator = new AnimatorSet();
            ObjectAnimator y = ObjectAnimator.ofFloat(participate, "Y", DisplayUtils.getScreenHeight(this), participateOriginY);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(participate, "alpha", 0.5f, 1f);
            participateAnimator.playTogether(y, alpha);
            participateAnimator.setInterpolator(new DecelerateInterpolator());
            participateAnimator.setDuration(500);
            participateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    participateAnimator = null;
                }
            });
            participateAnimator.start();

        }
    }

    /**
     * The set currently animating participate, or null when idle.
     */
    AnimatorSet participateAnimator;


    private View createHeader() {

        // Inflated without a parent, because the view is handed to HeaderFooterAdapter as a
        // header.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_topic_page_header, null, false);
        backgroundImage = (SimpleDraweeView) view.findViewById(R.id.background_image);
        backgroundMask = view.findViewById(R.id.background_mask);
        userHead = (SimpleDraweeView) view.findViewById(R.id.user_head);
        userName = (TextView) view.findViewById(R.id.user_name);
        opusCount = (TextView) view.findViewById(R.id.opus_count);
        userCount = (TextView) view.findViewById(R.id.user_count);
        topicContent = (TextView) view.findViewById(R.id.topic_content);
        topicHeaderContainer = view.findViewById(R.id.topic_header_container);
        // For a scheme launch mTopic is still null here. The avatar click is then never attached,
        // and the texts stay empty until onTopicSelected fills the counts and name.
        if(mTopic!=null){
            userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTopic.user!=null){
                        // A topic without a user opens the picture screen with a null url and the
                        // large default image.
                        PictureDetailActivity.start(getApplicationContext(), mTopic.user.avatar, R.mipmap.user_default_img_large);
                    }else{
                        PictureDetailActivity.start(getApplicationContext(), null, R.mipmap.user_default_img_large);
                    }
                }

            });
            if (mTopic.user != null) {
                userName.setText(mTopic.user.userName);
            }
            opusCount.setText(CountFormatter.formatCount(mTopic.count));
            userCount.setText(CountFormatter.formatCount(mTopic.participantCount));
            topicContent.setText(mTopic.content);
        }

        // Runs after the first layout, because the header height is 0 before it. The
        // ScrollProgressListener gets 0 and half the header height as bounds (0 and 300 for a 600
        // px header), and each volume it reports sets the title container's background alpha.
        ViewLayoutUtils.addOnceGlobalLayoutListener(backgroundImage, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mList.addOnScrollListener(new ScrollProgressListener(0, topicHeaderContainer.getHeight() / 2, 1, new ScrollListener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        ViewHelper.setBackgroundAlpha(titleContainer, volume, 0xFFF40050);
                    }
                }));

            }
        });

        // Once topic info is loaded, sync the content text and reload header images whenever the header height changes
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean contentChanged = false;
            // Starts at 0, so the first pass after loading with a laid-out header counts as a
            // height change and loads the images.
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                if (topicLoaded && mTopic != null) {
                    // Images are reloaded only when the header height changes: with 540 px twice
                    // in a row, the second pass skips them.
                    boolean heightChanged = lastHeight != topicHeaderContainer.getHeight();
                    lastHeight = topicHeaderContainer.getHeight();
                    // Text is rewritten only when it differs, so the setText made here does not
                    // repeat on every later layout pass.
                    contentChanged = !StringUtils.isEqual(topicContent.getText() == null ? null
                            : topicContent.getText().toString(), mTopic.content);
                    if (contentChanged) {
                        topicContent.setText(mTopic.content);
                    }
                    if (heightChanged) {
                        // The avatar is requested at the size of its layout params, with a null
                        // url when the topic has no user.
                        ViewGroup.LayoutParams headParams = userHead.getLayoutParams();
                        if (mTopic.user != null) {
                            ImageLoader2.loadAvatar(mTopic.user.avatar, userHead, TuYaApp.getInstance(),
                                    headParams.width, headParams.height);
                        } else {
                            ImageLoader2.loadAvatar(null, userHead, TuYaApp.getInstance(),
                                    headParams.width, headParams.height);
                        }
                        // The background and the mask are stretched to the header container's
                        // height; both are given the same LayoutParams instance.
                        ViewGroup.LayoutParams backgroundParams = backgroundImage.getLayoutParams();
                        backgroundParams.height = topicHeaderContainer.getHeight();
                        backgroundImage.setLayoutParams(backgroundParams);
                        backgroundMask.setLayoutParams(backgroundParams);
                        // The blur source is the author's avatar when it is present and non-empty,
                        // and the bundled default image otherwise.
                        ImageLoader2.loadBlurred(mTopic.user != null && !StringUtils.isEmpty(mTopic.user.avatar)
                                        ? Uri.parse(mTopic.user.avatar)
                                        : ImageLoader2.resourceUri(TopicOpusesPageActivity.this, R.mipmap.user_default_img),
                                backgroundImage, 3, 20);
                    }
                }
            }
        });

        return view;
    }


    @OnClick({R.id.back, R.id.participate, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.participate:
                // Creation is refused while the download manager is busy or has pending requests,
                // before any analytics event is logged.
                if (AppManager.getInstance().getDownloadManager().isBusy() || AppManager.getInstance().getDownloadManager().hasPendingRequest()) {
                    ToastUtils.show("还有未上传完的作品，请稍后");
                    return;
                }
                MobclickAgent.onEvent(this, "topic_page_opus_create_click");
                Intent intent = new Intent(this, LyricCompositeActivity.class);
                // mTopic may be null for a scheme launch whose topic request failed; it is passed
                // as is.
                intent.putExtra("TOPIC", mTopic);
                intent.putExtra("JUMP_SOURCE", "topic_page");
                startActivity(intent);

                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share:
                ShareDialogHelper.showTopicShareMenu(this, mTopic, this);
                break;
        }
    }


    @Override
    public void a_(h refreshLayout) {
        // Pull actions use mTopic, or the scheme id while mTopic is still null. With neither,
        // the indicator is finished at once.
        if (mTopic != null) {
            presenter.refreshOpus(mTopic.id);
        } else if (mTopicId != 0L) {
            presenter.refreshOpus(mTopicId);
        } else {
            finishRefreshAndLoad();
        }
    }

    /**
     * Uses the same topic source as a_, but asks for the next page with PULL_UP, which
     * onOpusListLoaded appends rather than replaces.
     */
    @Override
    public void a(h refreshLayout) {
        if (mTopic != null) {
            presenter.loadOpus(mTopic.id, RefreshType.PULL_UP);
        } else if (mTopicId != 0L) {
            presenter.loadOpus(mTopicId, RefreshType.PULL_UP);
        } else {
            finishRefreshAndLoad();
        }
    }

    /**
     * 完成后刷新状态
     */
    private void finishRefreshAndLoad() {
        // The null check matters once the view binding's unbind has cleared mSmartRefreshLayout.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }

}
