/*
 * Hosts the home screen's two swipeable pages, RecommandFragment and FeedFragment, under two tab
 * indicators bound to the same pager. It keeps the primary child fragment and the outer transition
 * callback in step with whichever page is selected. Transition calls are relayed both ways:
 * updates from a child source go up to the callback only when that child is getTopFragment(), and
 * calls from above go down to getTopFragment() when it implements the matching interface. The
 * fragment also listens to the shared publish task and shows upload progress and a cover in an
 * UploadFragment placed in upload_container. Horizontal swiping follows login state through a
 * listener that is registered when the view is built and removed in onDestroyView.
 */
package com.elveza.dd.ui.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.ui.listener.Callback;
import com.elveza.commondev.ui.view.magicindicator.ext.indicators.PLinePagerIndicator;
import com.elveza.commondev.ui.view.magicindicator.ext.titles.TypefacePagerTileView;
import com.elveza.commondev.ui.view.magicindicator.ext.titles.TypefaceScalePagerTileView;
import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.view.viewpager.MagicIndicatorBinder;
import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.eventbus.PublishBannerEvent;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.publish.PublishListener;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.transition.TransitionController;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.ui.utils.VerticalAlphaWithScrollHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页页面根容器
 *
 */
public class SubHomeFragment extends AdvanceFragment implements Callback,PublishListener, TransitionSource, TransitionTarget,TransitionController{
    private static final String TAG = SubHomeFragment.class.getSimpleName();

    @BindView(R.id.scroll_pos_indicator)
    MagicIndicator mScrollPosIndicator;
    @BindView(R.id.fix_pos_indicator)
    MagicIndicator mFixPosIndicator;
    @BindView(R.id.subhome_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.status_bar_place_holder)
    View statusBarPlaceHolder;
    @BindView(R.id.status_bar_place_holder1)
    View statusBarPlaceHolder1;
    @BindView(R.id.status_bar_place_holder2)
    View statusBarPlaceHolder2;
    @BindView(R.id.upload_container)
    View uploadContainer;
    /**
     * pages and pageTitles are parallel lists: index 0 is recommandFragment titled "推荐" and index
     * 1 is feedFragment titled "关注". The adapter, both indicators and switchPage all rely on that
     * order.
     */
    private ArrayList<Fragment> pages = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * These child fragments are kept when the view is re-created; initPages only builds each one
     * while it is null.
     */
    RecommandFragment recommandFragment;
    FeedFragment feedFragment;
    /**
     * Set from AppManager's download manager in initPages and listened to until onDestroyView. It
     * stays null until initPages runs, so onDestroyView needs onCreateContentView to have run
     * first.
     */
    private PublishTask publishTask;
    /**
     * A new instance is created on each initPages call; onReady attaches it to upload_container
     * only when it is needed.
     */
    UploadFragment uploadFragment;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subhome, null, false);
        // Binding has to happen before initPages, because initPages reads every bound view field.
        ButterKnife.bind(this, view);
        initPages();
        return view;
    }


    private void initPages() {
        // Clearing first keeps a re-created view from listing each page twice; without it, two
        // calls would leave four pages and four titles.
        pages.clear();
        pageTitles.clear();
        if (recommandFragment == null) recommandFragment = new RecommandFragment();
        pages.add(recommandFragment);
        pageTitles.add("推荐");
        if (feedFragment == null) feedFragment = new FeedFragment();
        pages.add(feedFragment);
        pageTitles.add("关注");
        //默认的Fragment
        addChildFragment(recommandFragment);


        // Both pages are added as children before recommandFragment is made the primary one. Keep
        // this order consistent with the setPrimaryChildFragment calls in switchPage.
        addChildFragment(feedFragment);
        setPrimaryChildFragment(recommandFragment);

        // Both children report transition updates to this fragment, which filters them against
        // getTopFragment() before passing them on.
        recommandFragment.setPageListener(this);
        feedFragment.setPageListener(this);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(pagerAdapter);
        initScrollIndicator();
        initFixIndicator();

        // When the pager reports scroll state 0 after a swipe, switchPage brings the primary child
        // and the callback in line with the current item. Tab taps call switchPage directly
        // instead.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state==0){
                    switchPage(mViewPager.getCurrentItem());
                }
            }
        });
        // Each of the three placeholder views is sized to the status bar height reported by the
        // app's view helper.
        StatusBarHelper.setHeight(statusBarPlaceHolder, AppManager.getInstance().getViewHelper().getStatusBarHeight());
        StatusBarHelper.setHeight(statusBarPlaceHolder1, AppManager.getInstance().getViewHelper().getStatusBarHeight());
        StatusBarHelper.setHeight(statusBarPlaceHolder2,AppManager.getInstance().getViewHelper().getStatusBarHeight());
        // mFixPosIndicator is handed to a helper that listens to app bar offsets, with bounds of
        // 19dp and 38dp converted to pixels and values 0 and 1.
        mAppBar.addOnOffsetChangedListener(new VerticalAlphaWithScrollHelper(
                mFixPosIndicator,
                DisplayUtils.dpToPx(getContext(), 19),
                DisplayUtils.dpToPx(getContext(), 38),
                0,
                1)
        );
        // Without user permission the pager starts with swiping turned off; scrollLockListener
        // then turns it on or off on later login and logout events.
        if (!LoginPref.hasUserPermission()) {
            mViewPager.setCanSelfHorizontalScroll(false);
        }
        AppManager.getInstance().getTaskRunner().register(scrollLockListener);

        // The listener added here is removed in onDestroyView. This fragment is also set as
        // uploadFragment's finish listener.
        publishTask = AppManager.getInstance().getDownloadManager();
        publishTask.addListener(this);
        uploadFragment = new UploadFragment();
        uploadFragment.setFinishListener(this);
    }

    /**
     * Position 0 selects recommandFragment and any other value selects feedFragment. When a
     * callback is set, it receives that page's duration value, its opuses and its current
     * position. For example, position 1 sends 10, feedFragment.getOpuses() and
     * feedFragment.getCurrentPosition().
     */
    private void switchPage(int position) {
        if (position == 0) {
            setPrimaryChildFragment(recommandFragment);
            if (callback != null){
                callback.setDuration(this,9);
                callback.setItems(this,recommandFragment.getOpuses());
                callback.setPosition(this,recommandFragment.getCurrentPosition());
            }
        } else {
            setPrimaryChildFragment(feedFragment);
            if (callback != null){
                callback.setDuration(this,10);
                callback.setItems(this,feedFragment.getOpuses());
                callback.setPosition(this,feedFragment.getCurrentPosition());
            }
        }
    }

    /**
     * Turns swiping on at login and off at logout; the null checks cover events that arrive while
     * mViewPager is null.
     */
    private LoginManager.LoginListener scrollLockListener = new LoginManager.LoginListener() {
        @Override
        public void onLogin() {
            if (mViewPager!= null) mViewPager.setCanSelfHorizontalScroll(true);
        }

        @Override
        public void onLogout() {
            if (mViewPager!= null) mViewPager.setCanSelfHorizontalScroll(false);
        }
    };

    @Override
    public void onDestroyView() {
        // This pairs with the registration in initPages, so the listener stops acting on this
        // fragment's pager once its view is destroyed.
        AppManager.getInstance().getTaskRunner().unregister(scrollLockListener);
        publishTask.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Builds the large-title indicator, which follows mViewPager through MagicIndicatorBinder and
     * takes its tab count and labels from pageTitles.
     */
    private void initScrollIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a() {
            @Override
            public int a() {
                // A null or empty title list gives no tabs. The count must match pages so that
                // tapping a tab reaches a valid pager item.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int position) {
                TypefaceScalePagerTileView titleView = new TypefaceScalePagerTileView(context);
                titleView.setText(pageTitles.get(position));
                titleView.setTextSize(30);
                titleView.setMinScale(0.52f);
                titleView.setNormalColor(0xff666666);
                titleView.setSelectedColor(0xff000000);
                titleView.setSelectedTypeface(Typeface.DEFAULT_BOLD);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the second tab requires LoginPref.checkLogin() to return true;
                        // otherwise the tap is dropped and the page stays as it is.
                        if (position == 1 && !LoginPref.checkLogin()) {
                            return;
                        }
                        // Tapping the tab that is already current does nothing. A different tab
                        // moves the pager and calls switchPage at once, without waiting for the
                        // scroll-state listener.
                        if (position != mViewPager.getCurrentItem()) {
                            mViewPager.setCurrentItem(position, false);
                            switchPage(position);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c a(Context context) {
                PLinePagerIndicator indicator = new PLinePagerIndicator(context);
                indicator.setMode(3);
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.b.a(getContext(), 30));
                indicator.setColors(Color.parseColor("#e60012"));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.b.a(getContext(), 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mScrollPosIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bind(mScrollPosIndicator, mViewPager);
    }


    /**
     * Builds the same two tabs with smaller fixed titles, spread across the width in adjust mode
     * between 100dp paddings on each side. It is bound to the same pager, so both indicators show
     * the same page.
     */
    private void initFixIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DisplayUtils.dpToPx(getContext(), 100));
        commonNavigator.setRightPadding(DisplayUtils.dpToPx(getContext(), 100));
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a() {
            @Override
            public int a() {
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int position) {
                TypefacePagerTileView titleView = new TypefacePagerTileView(context);
                titleView.setText(pageTitles.get(position));
                titleView.setTextSize(15);
                titleView.setNormalColor(0xff666666);
                titleView.setSelectedColor(0xff000000);
                titleView.setSelectedTypeface(Typeface.DEFAULT_BOLD);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the same login check and current-page check as the scroll
                        // indicator's titles.
                        if (position == 1 && !LoginPref.checkLogin()) {
                            return;
                        }
                        if (position != mViewPager.getCurrentItem()) {
                            mViewPager.setCurrentItem(position, false);
                            switchPage(position);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c a(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#e60012"));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.b.a(getContext(), 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mFixPosIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bind(mFixPosIndicator, mViewPager);
    }

    /**
     * Nothing is loaded at this level.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Clicks on following_msg and recommand jump the pager to page 1 or 0 and call switchPage; any
     * other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.following_msg:
                mViewPager.setCurrentItem(1);
                switchPage(1);
                break;
            case R.id.recommand:
                mViewPager.setCurrentItem(0);
                switchPage(0);
                break;
        }
    }


    /**
     * Runs the inherited onInvisible hook, then sets swiping from LoginPref.hasUserPermission().
     * When mViewPager is null, neither branch touches it.
     */
    @Override
    public void enableTouch() {
        onInvisible();
        if (LoginPref.hasUserPermission() && mViewPager != null) {
            mViewPager.setCanSelfHorizontalScroll(true);
        } else if (mViewPager != null) {
            mViewPager.setCanSelfHorizontalScroll(false);
        }

    }

    /**
     * Only runs the inherited onVisible hook; swiping is left as it was.
     */
    @Override
    public void disableTouch() {
        onVisible();
    }

    /**
     * The outer controller, set by setCallback. switchPage accepts null here, but the relay
     * methods below call it directly, so it must be set before any transition call reaches them.
     */
    private TransitionController callback;
    public void setCallback(TransitionController callback) {
        this.callback = callback;
    }

    /**
     * Ignores the target passed in and registers this fragment with the callback instead.
     */
    @Override
    public void attachTo(TransitionTarget target) {
        callback.attachTo(this);
    }

    @Override
    public void onTargetReady(TransitionTarget target) {
        callback.onTargetReady(this);
    }

    /**
     * Only updates whose source equals getTopFragment() go up, passed on with this fragment as the
     * source. For example, an update from feedFragment is dropped while another fragment is on
     * top.
     */
    @Override
    public void setPosition(TransitionSource source, int position) {
        if (source == getTopFragment()) {
            callback.setPosition(this,position);
        }
    }

    @Override
    public void setItems(TransitionSource source, List<Opus> items) {
        if (source == getTopFragment()) {
            callback.setItems(this,items);
        }
    }

    @Override
    public void appendItems(TransitionSource source, List<Opus> items) {
        if (source == getTopFragment()) {
            callback.appendItems(this,items);
        }
    }

    /**
     * Unlike position and items, duration and touch calls pass up from any source.
     */
    @Override
    public void setDuration(TransitionSource source, int duration) {
        callback.setDuration(this,duration);
    }

    @Override
    public boolean dispatchTouch(TransitionSource source,  Rect event) {
        return callback.dispatchTouch(this, event);
    }

    @Override
    public Rect getBounds(TransitionTarget target) {
        return callback.getBounds(this);
    }

    /**
     * Downward calls reach getTopFragment() only when it implements the needed interface.
     * Otherwise they do nothing, getBounds returns null and dispatchTouch returns false.
     */
    @Override
    public void release() {
        if (getTopFragment() instanceof TransitionSource){
            ((TransitionSource) getTopFragment()).release();
        }
    }

    @Override
    public Rect getBounds() {
        return getTopFragment() instanceof TransitionSource?
                ((TransitionSource) getTopFragment()).getBounds() : null;
    }

    @Override
    public boolean dispatchTouch(Rect event) {
        return getTopFragment() instanceof TransitionTarget?
                ((TransitionTarget) getTopFragment()).dispatchTouch(event):
                false;
    }

    @Override
    public void setPosition(int position) {
        if (getTopFragment() instanceof TransitionTarget){
            ((TransitionTarget) getTopFragment()).setPosition(position);
        }
    }

    @Override
    public void setItems(List<Opus> items) {
        if (getTopFragment() instanceof TransitionTarget){
            ((TransitionTarget) getTopFragment()).setItems(items);
        }
    }

    @Override
    public void appendItems(List<Opus> items) {
        if (getTopFragment() instanceof TransitionTarget){
            ((TransitionTarget) getTopFragment()).appendItems(items);
        }
    }

    @Override
    public void setDuration(int duration) {
        if (getTopFragment() instanceof TransitionTarget){
            ((TransitionTarget) getTopFragment()).setDuration(duration);
        }
    }

    /**
     * Turns on the upload view's progress display when composing begins.
     */
    @Override
    public void onComposeStart(PublishOpusRequest request) {
        uploadFragment.setProgressEnabled(true);
    }

    /**
     * Progress is set to 100 on the calling thread. The banner event with true is posted through
     * uploadContainer, so EventBus sends it from the UI thread.
     */
    @Override
    public void onUploadStart(final PublishOpusRequest request) {
        uploadFragment.updateProgress(100);
        uploadContainer.post(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PublishBannerEvent(request,true));
            }
        });
    }

    @Override
    public void execute() {
        uploadFragment.startUpload();
    }

    @Override
    public void onProgress(PublishOpusRequest request, int progress) {
        uploadFragment.updateProgress(progress);
    }

    /**
     * On failure all the work runs on the UI thread: it hides the upload area, calls
     * uploadFragment.startUpload(), then posts a banner event with false.
     */
    @Override
    public void onFailed(final PublishOpusRequest request) {
        uploadContainer.post(new Runnable() {
            @Override
            public void run() {
                uploadContainer.setVisibility(View.INVISIBLE);
                uploadFragment.startUpload();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PublishBannerEvent(request,false));
            }
        });
    }

    /**
     * Nothing is done on success here.
     */
    @Override
    public void onSucceeded(PublishOpusRequest request) {

    }

    /**
     * Attaches uploadFragment to upload_container the first time only. It uses
     * commitAllowingStateLoss so the commit does not throw after state has been saved, then shows
     * the fragment and picks a cover.
     */
    @Override
    public void onReady(final PublishOpusRequest request) {
        uploadContainer.post(new Runnable() {
            @Override
            public void run() {
                if (!uploadFragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().replace(R.id.upload_container, uploadFragment).commitAllowingStateLoss();
                }
                uploadContainer.setVisibility(View.VISIBLE);
                uploadFragment.showRoot();
                // Cover priority is uploadStaticCoverPath, then localStaticCoverPath, then
                // staticCover, which gets no emptiness check. For example, an empty upload path
                // and a non-empty local path use the local path.
                if (!StringUtils.isEmpty(request.uploadStaticCoverPath)) {
                    uploadFragment.setCoverUrl(request.uploadStaticCoverPath);
                } else if (!StringUtils.isEmpty(request.localStaticCoverPath)) {
                    uploadFragment.setCoverUrl(request.localStaticCoverPath);
                } else {
                    uploadFragment.setCoverUrl(request.staticCover);
                }
            }
        });

    }
}
