/*
 * Builds the discovery home screen: a banner carousel, a horizontal ranked-user list with follow
 * buttons, and two topic pages under a tab strip, all inside a refreshable, collapsing app bar.
 * onCreateContentView wires the views and listeners. initData creates the two presenters and
 * requests banners and users. Their callbacks, userListListener and followListener, push results
 * back into the banner and famousAdapter. Follow changes made elsewhere arrive as
 * UserOperationEvent on EventBus between onViewCreated and onDestroyView and are applied to the
 * saved user holders. The refresh callback a_ repeats the first loads, so it depends on initData
 * having assigned userListPresenter.
 */
package com.elveza.dd.ui.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.d;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.ui.helper.ViewHelper;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.ViewHolderConsumer;
import com.elveza.commondev.ui.view.magicindicator.ext.indicators.SplitLinePagerIndicator;
import com.elveza.commondev.ui.view.magicindicator.ext.titles.TypefacePagerTileView;
import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.view.viewpager.MagicIndicatorBinder;
import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Relation;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.FamousPeopleRankActivity;
import com.elveza.dd.ui.activity.home.SearchActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.adapter.UserRankAdapter;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.callback.HomeDataCallbacks;
import com.elveza.dd.ui.callback.ProgressListener;
import com.elveza.dd.ui.image.FrescoBannerImageLoader;
import com.elveza.dd.ui.presenter.FollowPresenter;
import com.elveza.dd.ui.presenter.HomePresenter;
import com.elveza.dd.ui.utils.AppbarScrollListenerHelper;
import com.elveza.dd.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：首页发现
 */

public class FindFragment extends AdvanceFragment implements c {

    private static final String TAG = FindFragment.class.getSimpleName();


    /**
     * Backs mFamousList; its items are Author objects, read by position in the click listener, in
     * the event handler and in both follow callbacks.
     */
    UserRankAdapter famousAdapter;

    FragmentListPagerAdapter topicPagerAdapter;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    @BindView(R.id.banner) //顶部轮播
    Banner mBanner;

    @BindView(R.id.progress) // 轮播指示器
    SplitLinePagerIndicator mSplitLinePagerIndicator;

    @BindView(R.id.famous_list) // 名人榜列表
    RecyclerView mFamousList;

    @BindView(R.id.topic_indicator)
    MagicIndicator mTopicIndicator;

    @BindView(R.id.topic_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.status_bar_place_holder)
    View mStatusBarView;

    @BindView(R.id.status_bar_place_holder1)
    View mStatusBarView1;

    @BindView(R.id.upper_container)
    View mUpperContainer;

    @BindView(R.id.search_bar)
    View mSearchBar;

    @BindView(R.id.search_icon)
    View mSearchIcon;

    /**
     * Holds the last non-empty list passed to showBanners; the click listener indexes it by
     * carousel position, which matches the order of the image URLs built from it.
     */
    private List<com.elveza.dd.data.entity.Banner> banners;

    /**
     * These two lists run in parallel: the fragment at index i is shown under the title at index
     * i, so entries must be added to both in the same order.
     */
    private ArrayList<Fragment> topicFragments = new ArrayList<>();
    private ArrayList<String> topicTitles = new ArrayList<>();

    /**
     * Kept as separate references so a_ can refresh the page that matches the ViewPager's current
     * item.
     */
    TopicListFragment hotTopicFragment;
    TopicListFragment newTopicFragment;

    private LinearLayoutManager famousLayoutManager;

    public void onLoadStart() {
    }

    public void onLoadEnd() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find, null, false);
        ButterKnife.bind(this, view);

        // Created with null data; rows arrive later through setData or addData in
        // onUserListLoaded.
        famousAdapter = new UserRankAdapter(getContext(), null);

        setupBanner();
        famousLayoutManager = new LinearLayoutManager(getActivity());
        famousLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFamousList.setLayoutManager(famousLayoutManager);
        // Goes with forEachSavedHolder in onMessageEvent, which changes follow icons on the
        // adapter's saved holders instead of rebinding rows.
        famousAdapter.setRecordHolders(true);
        // Change animations are turned off on the next line so the notifyItemChanged calls in
        // followListener redraw a row without the default cross-fade.
        mFamousList.setAdapter(famousAdapter);
        ((SimpleItemAnimator) mFamousList.getItemAnimator()).setSupportsChangeAnimations(false);
        famousAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserRankAdapter.UserViewHolder>() {
            @Override
            public void onItemClick(View view, UserRankAdapter.UserViewHolder holder, int position) {

                // One listener serves the row's child views; the clicked view's id picks the
                // action, and clicks on any other child do nothing.
                if (view.getId() == R.id.follow) {// 关注图标

                    // Stops here when checkLogin reports no login, so no follow request is sent.
                    if (!LoginPref.checkLogin()) {
                        return;
                    }
                    Author relation = famousAdapter.getItem(position);
                    // The current relation picks the direction: not followed sends follow,
                    // followed sends unfollow. The position is passed along so followListener can
                    // update that same row.
                    boolean isFollow = RelationUtils.isFollowed(relation);
                    if (!isFollow) {
                        followPresenter.follow(relation.userId, position);
                    } else {
                        followPresenter.unfollow(relation.userId, position);
                    }
                }else if (view.getId() == R.id.user_head){
                    PersonCenterActivity.launch(getContext(), famousAdapter.getItem(position).userId);
                }
            }
        });


        mSmartRefreshLayout.a(this);
        mSmartRefreshLayout.a(false);

        hotTopicFragment = new TopicListFragment();
        // The hot page is added first and gets index 0, which a_ relies on when it picks the
        // fragment to refresh.
        hotTopicFragment.setPageType(0);
        topicFragments.add(hotTopicFragment);
        topicTitles.add("热门话题");

        newTopicFragment = new TopicListFragment();
        newTopicFragment.setPageType(1);
        topicFragments.add(newTopicFragment);
        topicTitles.add("最新话题");

        // The child fragment manager ties the two topic pages to this fragment's lifecycle.
        topicPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), topicFragments);
        mViewPager.setAdapter(topicPagerAdapter);

        setupTopicTabs();

        // Starts non-clickable to match the second app bar listener, which enables it only once
        // its progress leaves 0.
        mSearchIcon.setClickable(false);

        // The first listener fades the search bar as the app bar collapses, over a range given as
        // half of 180dp and 180dp. At progress 0.5 the bar's alpha is 1 - 0.5 = 0.5.
        mAppBar.addOnOffsetChangedListener(new AppbarScrollListenerHelper(DisplayUtils.dpToPx(getContext(),180) / 2, DisplayUtils.dpToPx(getContext(),180), new ProgressListener() {
            @Override
            public void onProgressChanged(float progress) {
                mSearchBar.setAlpha(1F - progress);
                // The bar stays clickable for every progress below 1 and stops taking clicks only
                // when it is fully faded.
                if (progress == 1) {
                    mSearchBar.setClickable(false);
                } else if(progress == 0){
                    mSearchBar.setClickable(true);
                } else {
                    mSearchBar.setClickable(true);
                }
            }
        }));

        // The second listener, given 300dp and 350dp, works the other way: the search icon fades
        // in with progress and the app bar background is blended between the two colours. At
        // progress 0.2 the icon's alpha is 0.2 and it is already clickable.
        mAppBar.addOnOffsetChangedListener(new AppbarScrollListenerHelper(DisplayUtils.dpToPx(getContext(),300), DisplayUtils.dpToPx(getContext(),350), new ProgressListener() {
            @Override
            public void onProgressChanged(float progress) {
                mSearchIcon.setAlpha(progress);

                if (progress == 0) {
                    mSearchIcon.setClickable(false);
                } else {
                    mSearchIcon.setClickable(true);
                }
                ViewHelper.blendBackground(mAppBar, progress, 0xFFFAFAFA, 0xFFFFFFFF);

            }
        }));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mStatusBarView != null) {
            d.a(getActivity(), mStatusBarView);
        }
        // StatusBarHelper is applied to the upper container only when the second placeholder
        // exists.
        if (mStatusBarView1 != null) {
            d.a(getActivity(), mStatusBarView1);
            StatusBarHelper.applyStatusBar(getActivity(), mUpperContainer);
        }
        // Registered here and unregistered in onDestroyView, so events reach only a fragment whose
        // views are bound. EventBus rejects a second register of the same subscriber, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(final UserOperationEvent event) {
        if (event == null) {
            return;
        }
        // Walks the adapter's saved holders. For a follow event, the matching user's relation and
        // icon change only when the stored state differs from event.oper, so a repeated event for
        // the same change does nothing. Other event types pass through the switch untouched.
        famousAdapter.forEachSavedHolder(new ViewHolderConsumer<UserRankAdapter.UserViewHolder>() {
            @Override
            public void onSavedHolder(int position, UserRankAdapter.UserViewHolder holder) {
                switch (event.type) {
                    case UserOperationEvent.EVNET_FOLLOW: {
                        Author user = famousAdapter.getItem(position);
                        if (user != null && user.userId == event.userId &&
                                RelationUtils.isFollowedCode(user.relation) != event.oper) {
                            RelationUtils.setFollowed(user, event.oper);
                            famousAdapter.setFollowIcon(event.oper, holder.followButton);
                        }
                        break;
                    }
                }

            }
        });
    }

    /**
     * Builds the tab strip from topicTitles and binds it to mViewPager so swipes and tab clicks
     * stay in step.
     */
    private void setupTopicTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());        //tab 使其水平分布
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a() {
            @Override
            public int a() {
                // The tab count comes from topicTitles, or 0 if the list is null; with the two
                // titles added in onCreateContentView it is 2.
                return topicTitles == null ? 0 : topicTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int index) {
                TypefacePagerTileView commonPagerTitleView = new TypefacePagerTileView(context);
                commonPagerTitleView.setText(topicTitles.get(index));
                commonPagerTitleView.setTextSize(14);
                commonPagerTitleView.setSelectedTypeface(Typeface.DEFAULT_BOLD);
                commonPagerTitleView.setNormalColor(0xff666666);
                commonPagerTitleView.setSelectedColor(Color.BLACK);

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the tab already shown is ignored; otherwise the page switches
                        // without a smooth scroll.
                        if (index != mViewPager.getCurrentItem()) {
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c a(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);

                indicator.setColors(Color.parseColor("#e60012"));

                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.b.a(FindFragment.this.getContext(), 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });

        mTopicIndicator.setNavigator(commonNavigator);

        MagicIndicatorBinder.bind(mTopicIndicator, mViewPager);
    }

    private void setupBanner() {
        // The carousel has no built-in indicator because showBanners attaches
        // mSplitLinePagerIndicator as its page listener; pages auto-advance every 3000 ms.
        mBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        mBanner.setImageLoader(new FrescoBannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
    }

    private void finishRefreshAndLoad() {
        // The null check covers callbacks that arrive after unbind has cleared the bound fields,
        // since FindFragment_ViewBinding sets mSmartRefreshLayout to null.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();

        }
    }


    /**
     * Follow results are applied by row: onCountLoaded marks the user at position as followed and
     * onCountRefreshed marks it as not followed, then notifyItemChanged rebinds only that row. The
     * cast requires the adapter's Author items to be Relation instances.
     */
    private CountCallbacks followListener = new CountCallbacks() {
        @Override
        public void onCountLoaded(long startTime, int position, long tag) {
            RelationUtils.setFollowed((Relation) famousAdapter.getItem(position), true);
            famousAdapter.notifyItemChanged(position);
        }

        @Override
        public void onCountRefreshed(long startTime, int position, long tag) {
            RelationUtils.setFollowed((Relation) famousAdapter.getItem(position), false);
            famousAdapter.notifyItemChanged(position);
        }
    };

    /**
     * Routes HomePresenter results: banners go to showBanners and users go to famousAdapter.
     */
    private HomeDataCallbacks userListListener = new HomeDataCallbacks() {
        @Override
        public void onBannerLoaded(GetBannerResponse response) {
            showBanners(response.data.banners);
        }

        //加载用户列表数据
        @Override
        public void onUserListLoaded(GetUserListResponse response, RefreshType type) {

            // INIT and PULL_DOWN replace the list, and any other type appends. For example, a
            // first page of 10 users followed by a further load of 10 leaves 20 rows. The refresh
            // indicators are ended in both cases.
            if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
                famousAdapter.setData(response.data.users);

            } else {
                famousAdapter.addData(response.data.users);
            }
            finishRefreshAndLoad();
        }

    };
    private HomePresenter userListPresenter;
    private FollowPresenter followPresenter;

    @Override
    protected void initData() {
        // The presenters are created here, after the views exist; a_ and the follow click handler
        // both dereference them.
        userListPresenter = new HomePresenter(userListListener);
        userListPresenter.loadBanners();
        userListPresenter.refreshUsers();

        // The cast requires the host activity to be a DDBaseActivity.
        followPresenter = new FollowPresenter(followListener,(DDBaseActivity)getActivity());


    }

    private void showBanners(List<com.elveza.dd.data.entity.Banner> banners) {
        // A null or empty list returns early and leaves the previous carousel, indicator and
        // banners field unchanged.
        if (banners == null || banners.size() == 0) {
            return;
        }
        mSplitLinePagerIndicator.setPageNum(banners.size());
        mBanner.setOnPageChangeListener(mSplitLinePagerIndicator);
        this.banners = banners;
        // Auto-play is stopped before the images are replaced; the carousel is restarted with
        // start() below.
        mBanner.stopAutoPlay();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (com.elveza.dd.data.entity.Banner banner : banners) {
            imageUrls.add(banner.image);
        }

        // Each click logs the banner's id, name and type to analytics, then opens its url in
        // WebViewActivity with its name as the title. The position is read against this.banners,
        // so a later showBanners call changes what each position points to.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String, String> map = new HashMap<String,String>();
                map.put("bannerId", FindFragment.this.banners.get(position).bannerId);
                map.put("bannerName", FindFragment.this.banners.get(position).name);
                map.put("bannerType", FindFragment.this.banners.get(position).type);
                MobclickAgent.onEvent(getActivity(), "banner_click", map);
                
                WebViewActivity.start(getContext(),FindFragment.this.banners.get(position).name,FindFragment.this.banners.get(position).url,"http://app.example/");
            }
        });
        mBanner.setImages(imageUrls);
        mBanner.start();
    }


    /**
     * Both search views open SearchActivity; the famous-list container opens
     * FamousPeopleRankActivity and logs a famous_rank_click event.
     */
    @OnClick({R.id.search_bar, R.id.search_icon, R.id.famous_list_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_bar:
            case R.id.search_icon:
                ActivityUtils.startActivity(getContext(), SearchActivity.class);
                break;
                case R.id.famous_list_container:
                    ActivityUtils.startActivity(getActivity(), FamousPeopleRankActivity.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("userType", "phone");
                    MobclickAgent.onEvent(getActivity(),"famous_rank_click",map );
                    break;
                    default:
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started; onStop halts it again.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * 上下拉-刷新
     *
     * @param refreshLayout
     */
    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        // Repeats the first banner and user loads, then refreshes only the topic page in view:
        // current item 0 refreshes hotTopicFragment and any other index refreshes
        // newTopicFragment.
        userListPresenter.loadBanners();
        userListPresenter.refreshUsers();
        if (mViewPager.getCurrentItem() == 0) {
            hotTopicFragment.onRefresh();
        } else {
            newTopicFragment.onRefresh();
        }
    }
}
