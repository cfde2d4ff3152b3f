/*
 * Runs the home screen: a bottom bar of five tabs whose pages are made on first selection and then
 * kept. Pages are shown and hidden, with setUserVisibleHint following the selected tab. The home
 * tab's page also gets a work-detail fragment in a layer above it, linked through a
 * TransitionManager, and back closes that layer before the double-press exit counts. Publish
 * requests arrive as ARouter-injected fields in onCreate and onNewIntent and are submitted to the
 * PublishTask. PublishBannerEvent posts drive a banner fragment, and ChangeHomeTabEvent posts
 * switch tabs.
 */
package com.elveza.dd.ui.activity.home;

import android.graphics.Rect;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.commondev.ui.utils.BackDoubleClickHelper;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.fragment.home.FindFragment;
import com.elveza.dd.ui.fragment.home.MessageFragment;
import com.elveza.dd.data.entity.eventbus.ChangeHomeTabEvent;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.fragment.home.SubHomeFragment;
import com.elveza.dd.ui.fragment.home.VideoAndPersonFragment;
import com.elveza.dd.ui.transition.TransitionManager;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.data.entity.eventbus.PublishBannerEvent;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.fragment.home.PublishBannerFragment;
import com.elveza.dd.ui.utils.HomeTabFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部五个标签，0 首页、1 发现、2 创作、3 消息、4 我的
 */
@Route(path = "/home/homeActivity")
public class HomeActivity extends DDBaseActivity {
    private static final String[] TAB_NAMES = {"首页", "发现", "创作", "消息", "我的"};
    /**
     * TAB_ICONS must keep the same length and order as TAB_NAMES, because initViews reads both
     * with the same index.
     */
    private static final int[] TAB_ICONS = {R.drawable.tab_home, R.drawable.tab_find, R.drawable.tab_create,
            R.drawable.tab_msg, R.drawable.tab_mine};

    private LinearLayout tabBar;
    /**
     * One slot per tab, filled lazily by selectTab; a slot stays null while its tab has no page,
     * which for tab 2 is always.
     */
    private final Fragment[] tabFragments = new Fragment[TAB_NAMES.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) is never skipped as a repeat.
     */
    private int currentTab = -1;
    private BackDoubleClickHelper backDoubleClickHelper;
    /** The work detail over the home feed, and the layer that holds it. */
    private VideoAndPersonFragment videoAndPersonFragment;
    /**
     * Set only by joinDetail, so it stays null until tab 0's page has been made.
     */
    private View detailLayer;
    private PublishBannerFragment publishBanner;
    /** Sent by ToPublishOpusActivity: show the home tab, where the upload runs. */
    @Autowired
    boolean mGotoSubHome;
    /** Sent by ToPublishOpusActivity: the work to upload and publish. */
    @Autowired
    PublishOpusRequest mPublishOpusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        initData();
        // Registered after initData has selected tab 0, so a ChangeHomeTabEvent is handled against
        // an existing tab bar and page.
        EventBus.getDefault().register(this);
        // Home is the shared player's prompt before playing on mobile data.
        AppManager.getInstance().getProxyManager().setCallback(this);
        initPublishBanner();
        handlePublishRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopened after log-out: the pages made for the old user go, and home shows tab 0.
        if (!LoginPref.hasUserPermission() && (tabFragments[3] != null || tabFragments[4] != null)) {
            selectTab(0);
            // Starts at 3 because only the message and mine pages are removed. Nulling the slot
            // makes the next visit build a fresh page.
            for (int i = 3; i < tabFragments.length; i++) {
                if (tabFragments[i] != null) {
                    getSupportFragmentManager().beginTransaction().remove(tabFragments[i]).commitNow();
                    tabFragments[i] = null;
                }
            }
        }
        // Runs on every new intent; handlePublishRequest clears each field once it is used, so the
        // same request is not acted on twice.
        handlePublishRequest();
    }

    /** The banner over the pages; a request left over from an earlier run shows as a failed draft. */
    private void initPublishBanner() {
        publishBanner = new PublishBannerFragment();
        // commitNow makes the banner's view exist before the posted check below calls show on it.
        getSupportFragmentManager().beginTransaction().add(R.id.publish_banner_container, publishBanner).commitNow();
        final PublishTask publishTask = AppManager.getInstance().getDownloadManager();
        if (publishTask.hasPendingRequest()) {
            // Deferred to a later main-thread pass; the second hasPendingRequest check covers a
            // request cleared in between.
            findViewById(R.id.publish_banner_container).post(new Runnable() {
                @Override
                public void run() {
                    if (publishTask.hasPendingRequest()) {
                        publishBanner.showFailure(publishTask.getPendingRequest(), true);
                        publishBanner.show();
                    }
                }
            });
        }
    }

    /** Takes the extras ARouter injected: switch to the home tab and start the upload. */
    private void handlePublishRequest() {
        if (mGotoSubHome) {
            // Cleared before use so a later onNewIntent does not switch tabs again on a stale
            // value.
            mGotoSubHome = false;
            selectTab(0);
        }
        if (mPublishOpusRequest != null) {
            // Copied and cleared before submit, so each injected request is submitted only once.
            PublishOpusRequest request = mPublishOpusRequest;
            mPublishOpusRequest = null;
            AppManager.getInstance().getDownloadManager().submit(request);
        }
    }

    @Override
    protected void initViews() {
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            ViewGroup tab = HomeTabFactory.createHomeTab(this, TAB_ICONS[i], TAB_NAMES[i]);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the five tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The helper decides which press counts as first or second; the first shows a hint toast
        // and the second finishes the activity.
        backDoubleClickHelper = new BackDoubleClickHelper(new BackDoubleClickHelper.Callback() {
            @Override
            public void onBackFirstClick() {
                ToastUtils.show("再按一次退出");
            }

            @Override
            public void onBackSecondClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        selectTab(0);
    }

    private void selectTab(int index) {
        // Reselecting the current tab does nothing, so its page gets no new visibility calls.
        if (index == currentTab) {
            return;
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(index);
            // When no page is made (tab 2, or a refused login for 3 or 4), currentTab and the bar
            // stay as they were, so that tab never shows as selected.
            if (tabFragments[index] == null) {
                return;
            }
            attachFragment(tabFragments[index]);
            // commitNow adds the page before the show/hide transaction below refers to it.
            getSupportFragmentManager().beginTransaction().add(R.id.home_content, tabFragments[index]).commitNow();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] != null) {
                if (i == index) {
                    transaction.show(tabFragments[i]);
                } else {
                    transaction.hide(tabFragments[i]);
                }
                // Each existing page learns whether it is the selected one; pages built on
                // setUserVisibleHint, such as LazyFragment, load, resume or pause from this.
                tabFragments[i].setUserVisibleHint(i == index);
            }
        }
        transaction.commitNow();
        setPrimaryFragment(tabFragments[index]);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        // Updated last, after the pages and the bar already show the new tab.
        currentTab = index;
    }

    /** The page of each tab; null for a tab that has no page (创作 opens the lyric screen). */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                SubHomeFragment subHome = new SubHomeFragment();
                joinDetail(subHome);
                return subHome;
            case 1:
                return new FindFragment();
            case 2:
                // Tab 2 never gets a page: after a successful login check it opens
                // LyricCompositeActivity, and either way the selection stays on the previous tab.
                if (LoginPref.checkLogin()) {
                    startActivity(new Intent(this, LyricCompositeActivity.class));
                }
                return null;
            case 3:
                // A null leaves the slot empty, so the next selection of this tab checks the login
                // again.
                return LoginPref.checkLogin() ? new MessageFragment() : null;
            case 4:
                if (!LoginPref.checkLogin()) {
                    return null;
                }
                PersonCenterFragment mine = new PersonCenterFragment();
                Bundle args = new Bundle();
                args.putBoolean("isMine", true);
                args.putBoolean("isInHomeTab", true);
                // The mine page is built for the user logged in at this moment; onNewIntent
                // removes it after log-out.
                args.putLong("userId", LoginPref.getUserInfo().userId);
                mine.setArguments(args);
                return mine;
            default:
                return null;
        }
    }

    /**
     * Puts the work detail over the home feed and joins the two both ways through a
     * TransitionManager: a tap on a card shows the detail layer, and the feed taking control back
     * hides it again.
     */
    private void joinDetail(final SubHomeFragment subHome) {
        // Runs once per activity, when tab 0's page is first made, because slot 0 is never
        // cleared.
        detailLayer = findViewById(R.id.home_detail);
        videoAndPersonFragment = new VideoAndPersonFragment();
        TransitionManager manager = new TransitionManager() {
            @Override
            public boolean dispatchTouch(TransitionSource source, Rect bounds) {
                // A touch passed on by the feed opens the detail: the layer becomes visible and
                // the feed stops taking touches until control returns.
                if (source == subHome) {
                    detailLayer.setVisibility(View.VISIBLE);
                    subHome.disableTouch();
                }
                return super.dispatchTouch(source, bounds);
            }

            @Override
            public void attachTo(TransitionTarget target) {
                super.attachTo(target);
                // When control returns to the feed, the layer is hidden with INVISIBLE, so it
                // keeps its place in the layout.
                if (target == subHome) {
                    detailLayer.setVisibility(View.INVISIBLE);
                    subHome.enableTouch();
                }
            }
        };
        // Bound in both directions so each side can hand control to the other.
        manager.bind(subHome, videoAndPersonFragment);
        manager.bind(videoAndPersonFragment, subHome);
        subHome.setCallback(manager);
        videoAndPersonFragment.setCallback(manager);
        // Added into home_detail, not home_content, so it is not a tab page and selectTab never
        // hides it.
        getSupportFragmentManager().beginTransaction().add(R.id.home_detail, videoAndPersonFragment).commitNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeHomeTab(ChangeHomeTabEvent event) {
        // event.index must be between 0 and 4, because it indexes tabFragments directly.
        selectTab(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishBanner(PublishBannerEvent event) {
        // Success shows the result and hides the banner 5000 ms later; failure shows the banner
        // and leaves it up.
        if (event.success) {
            publishBanner.showResult(event.request);
            publishBanner.show();
            publishBanner.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    publishBanner.hide(true);
                }
            }, 5000);
        } else {
            publishBanner.showFailed(event.request);
            publishBanner.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the detail layer is visible, back goes to the detail fragment instead of counting
        // toward exit.
        if (detailLayer != null && detailLayer.getVisibility() == View.VISIBLE) {
            videoAndPersonFragment.handleBack();
            return;
        }
        backDoubleClickHelper.onBackClick();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and the player callback set in onCreate, so neither
        // keeps holding this destroyed activity.
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().getProxyManager().setCallback(null);
        super.onDestroy();
    }
}
