/*
 * Shows a user profile screen: a header with avatar, signature, tags and follow, fan and like
 * counts, above a swipeable pager of opus grids for works and likes, plus a third quick-song grid
 * when the displayed user is the signed-in one. onRefresh fetches the user from the account
 * service and passes it to updateUserInfo, which fills the header, the tab titles and each tab's
 * bound user. Each tab loads its grid lazily through loadIfNeeded when selected and pages further
 * on scroll. onOpusSelected switches the displayed user and defers the reload to onPageResume
 * through needRefresh. A local broadcast receiver keeps the own profile in step with edits made
 * elsewhere, patching grids and counters in place.
 */
package com.elveza.dd.ui.fragment.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.activity.image.PictureDetailActivity;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RegionModel;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.region.RegionDao;
import com.elveza.dd.module.region.RegionDbOpener;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.opus.SingFastDetailActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.activity.user.SettingActivity;
import com.elveza.dd.ui.adapter.ListPagerAdapter;
import com.elveza.dd.ui.adapter.UserOpusAdapter;
import com.elveza.dd.ui.callback2.OpusViewCallback;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.fragment.OpusListener;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.ReportDialogHelper;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.ui.widget.GravityLinePagerIndicator;
import com.elveza.dd.ui.widget.PagerItemView;
import com.elveza.dd.ui.widget.PartChangePagerTitleView;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.ClickFilter;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.pressable.PressableImageView;
import com.dravovio.pressable.PressableTextView;
import com.dravovio.pressable.PressableUtils;
import com.dravovio.yrecyclerview.ItemEventListener;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.LoadRecyclerView;
import com.dravovio.yrecyclerview.lor.YSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own refresh and click listener, so every swipe refresh goes to onRefresh and every
 * header or title-bar tap goes to onClick; the view fields below are bound once in bindViews and
 * setupTitleBar.
 */
public class PersonCenterFragment extends AdvanceFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OpusListener {
    private TitleBar titleBar;
    private TextView titleText;
    private PressableImageView moreButton;
    private TextView shareText;
    private SimpleDraweeView avatarView;
    private ImageView concernButton;
    private TextView nameText;
    private TextView followText;
    private TextView fansText;
    private TextView voteText;
    private TextView signText;
    private TextView sexText;
    private TextView constellationText;
    private TextView cityText;
    private YSwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private View userInfoLayout;
    private boolean isMine;
    private boolean isInHomeTab;
    private long userId;
    private UserInfo userInfo;
    /**
     * Ordered as works, likes, then quick-song when the own profile is shown; the broadcast
     * receiver and isOpusEmpty index into this order, and resetTabs replaces the array when
     * ownership changes.
     */
    private PagerItemView[] tabs;
    /**
     * Built in parseArguments whatever the ownership, so resetTabs can append it when the
     * displayed user becomes the signed-in one.
     */
    private PagerItemView fastSongTab;
    /**
     * Ids of buttons the title bar creates at runtime, so onClick can only match them in its
     * default branch against these stored values.
     */
    private int shareButtonId;
    private int moreButtonId;
    /**
     * Stays -1 when no back button is created, so no clicked view matches it.
     */
    private int backButtonId = -1;
    /**
     * When set, the back button calls its onFailure instead of finishing the activity.
     */
    private OpusViewCallback listener;
    /**
     * Empty-works guide view, bounced by showGuide and hidden by hideGuide; bounceAnimator is
     * non-null only while that bounce runs.
     */
    private View guideContainer;
    private AnimatorSet bounceAnimator;

    /**
     * True while the pager is dragged or settling; the app bar offset listener leaves the refresh
     * layout alone during that time.
     */
    private boolean isPageDragging;
    private CommonNavigator navigator;

    public void setListener(OpusViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onOpusSelected(Opus opus) {
        //切换当前作品查看的用户
        if (opus != null && opus.author != null) {
            // A fresh object holding only id, avatar and name; counts and profile fields stay
            // unset until onRefresh replaces it with the server copy.
            userInfo=new UserInfo();
            userId = opus.author.userId;
            userInfo.userId = userId;
            userInfo.avatar = opus.author.avatar;
            userInfo.userName = opus.author.userName;
            // Ownership is recomputed and compared with the old value so the tab set is rebuilt
            // only when it flips; moving from the signed-in user's opus to another author's drops
            // the quick-song tab, and the reverse adds it.
            boolean wasMine = isMine;
            isMine = LoginPref.getUserInfo() != null && userId == LoginPref.getUserInfo().userId;
            // refreshLayout is null until the view exists. Before that, only the fields are
            // updated, and onCreateContentView builds the tabs later.
            if (refreshLayout != null) {
                resetTabs(wasMine != isMine);
                concernButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
                updateUserInfo(userInfo);
            }

            // The actual reload is deferred until the page is next shown; see onPageResume.
            needRefresh = true;
        }
    }

    /**
     * Marks each tab for reload and empties its grid; every tab built here is an OpusTab or a
     * subclass, so each one is cleared. With rebuild, copyOf to length 3 leaves a null third slot
     * that the next line fills with fastSongTab, while length 2 simply drops the third tab. The
     * pager ends on its first page in both cases.
     */
    private void resetTabs(boolean rebuild) {
        for (int i = 0; i < tabs.length; i++) {
            PagerItemView item = tabs[i];
            item.needLoad = true;
            if (item instanceof OpusTab) {
                UserOpusAdapter adapter = (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) item).getContentView()).getAdapter();
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
        }

        if (rebuild) {
            if (isMine) {
                tabs = Arrays.copyOf(tabs, 3);
                tabs[2] = fastSongTab;
            } else {
                tabs = Arrays.copyOf(tabs, 2);
            }

            // The adapter's own view list is refilled in place rather than replaced, so the page
            // listener and indicator binding stay attached; both navigator and adapter are then
            // notified so titles and pages match the new array.
            List<View> pageViews = ((ListPagerAdapter) viewPager.getAdapter()).getViews();
            pageViews.clear();

            for (int i = 0; i < tabs.length; i++) {
                pageViews.add(tabs[i].getContentView());
            }
            navigator.notifyDataSetChanged();
            viewPager.getAdapter().notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onPageResume() {
        // Dark status bar mode is applied only when hosted in the home tab.
        if (getActivity() != null && isInHomeTab) {
            DisplayUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
        }
        // needRefresh starts true and is set again by onOpusSelected; it is consumed here once and
        // cleared so later resumes do not repeat the reload.
        if (needRefresh) {
            refreshLayout.e();
            needRefresh = false;
        }
    }

    @Override
    public void onPagePause() {
    }

    /**
     * With arguments, ownership, home-tab placement and user id come straight from the bundle.
     * Without them, userId keeps its current value (zero by default, or the author id set by
     * onOpusSelected), isInHomeTab is false, and ownership is compared with the stored login user
     * only when the permission check passes. The tab array is then built in the fixed order the
     * rest of the class indexes.
     */
    public void parseArguments(Bundle bundle) {
        if (bundle != null) {
            isMine = bundle.getBoolean("isMine");
            isInHomeTab = bundle.getBoolean("isInHomeTab");
            userId = bundle.getLong("userId");
        } else {
            if (!LoginPref.hasUserPermission()) {
                isMine = false;
                isInHomeTab = false;
            } else {
                isMine = LoginPref.getUserInfo() != null && userId == LoginPref.getUserInfo().userId;
                isInHomeTab = false;
            }
        }
        fastSongTab = new FastSongTab(getContext(), userId);
        if (isMine) {
            tabs = new PagerItemView[]{
                    new OpusTab(getContext(), userId, 1),
                    new LikeTab(getContext(), userId, 2),
                    fastSongTab};
        } else {
            tabs = new PagerItemView[]{
                    new OpusTab(getContext(), userId, 3),
                    new LikeTab(getContext(), userId, 4)};
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the setup calls, because setupViewPager and setupNavigator size
        // themselves from tabs and setupUserInfoViews reads isMine.
        parseArguments(getArguments());
        View view = inflater.inflate(R.layout.fragment_person_center, container, false);
        bindViews(view);

        setupRefresh();
        setupTitleBar();
        setupUserInfoViews();
        setupViewPager();
        // The navigator is bound to the pager configured by the previous call.
        setupNavigator();

        // The receiver registered for these two actions is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_USER_INFO_CHANGE");
        filter.addAction("ACTION_USER_OPUS_CHANGE");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                userChangeReceiver, filter);
        return view;
    }

    private void bindViews(View view) {
        // The inflated root itself is the swipe refresh layout, so the layout's root element must
        // be that type for this cast to succeed.
        refreshLayout = (YSwipeRefreshLayout) view;
        refreshLayout.setOnRefreshListener(this);

        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        userInfoLayout = appBarLayout.findViewById(R.id.user_info_layout);
        avatarView = (SimpleDraweeView) userInfoLayout.findViewById(R.id.iv_head);
        concernButton = (ImageView)userInfoLayout.findViewById(R.id.btn_concern);
        nameText = (TextView) userInfoLayout.findViewById(R.id.tv_name);
        signText = (TextView) userInfoLayout.findViewById(R.id.tv_sign);
        sexText = (TextView) userInfoLayout.findViewById(R.id.tv_sex);
        constellationText = (TextView) userInfoLayout.findViewById(R.id.tv_constellation);
        cityText = (TextView) userInfoLayout.findViewById(R.id.tv_city);
        followText = (TextView) userInfoLayout.findViewById(R.id.tv_follow);
        fansText = (TextView) userInfoLayout.findViewById(R.id.tv_fans);
        voteText = (TextView) userInfoLayout.findViewById(R.id.tv_vote);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        guideContainer = view.findViewById(R.id.guide_container);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeColors(0xfff40050);
    }

    @SuppressLint("NewApi")
    private void setupTitleBar() {
        // A back button exists only outside the home tab; its runtime id is kept for onClick.
        if (!isInHomeTab) {
            PressableImageView backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
            backButtonId = backButton.getId();
            backButton.setOnClickListener(this);
        }
        titleText = titleBar.createTextButton(Gravity.CENTER, null);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(10);
        titleText.setTextColor(0xff000000);

        moreButton = titleBar.createImageButton(Gravity.RIGHT, R.mipmap.ic_person_center_more);
        moreButtonId = moreButton.getId();
        moreButton.setOnClickListener(this);
        ((RelativeLayout.LayoutParams) moreButton.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(10);

        // Thin vertical separator between the more button and the share text: a black fill inset
        // 15dp at top and bottom.
        View divider = new View(getContext());
        int dividerPadding = DisplayUtils.dpToPx(15);
        divider.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(0xff000000), 0, dividerPadding, 0, dividerPadding));
        titleBar.addTitleView(Gravity.RIGHT, divider);

        // A new view has no layout params until addTitleView attaches it, so width and margin are
        // set only after that call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        params.width = DisplayUtils.dpToPx(2);
        params.leftMargin = DisplayUtils.dpToPx(10);

        shareText = titleBar.createTextButton(Gravity.RIGHT, "分享主页");
        shareButtonId = shareText.getId();
        shareText.setOnClickListener(this);
        shareText.getPaint().setFakeBoldText(true);
        shareText.setTextSize(14);
        shareText.setTextColor(0xfff40050);
        titleBar.setBackgroundColor(0xffffffff);

        // The three flags from getSystemUiState are passed through to the padding helper; when the
        // first is set, the header's minimum height also grows by the status bar height.
        boolean[] systemUiState = DisplayUtils.getSystemUiState(getActivity().getWindow());
        ViewUtils.applyStatusBarPadding(titleBar, systemUiState[0], systemUiState[1], false);
        ViewUtils.applyStatusBarPadding(userInfoLayout, systemUiState[0], systemUiState[1], false);
        ViewUtils.applyStatusBarPadding(refreshLayout, systemUiState[0], false, systemUiState[2]);
        if (systemUiState[0]) {
            userInfoLayout.setMinimumHeight(userInfoLayout.getMinimumHeight() + DisplayUtils.getStatusBarHeight(getContext()));
        }
        // Centering runs last, after every left and right view has been added.
        titleBar.centerTitleView();
    }

    private void setupUserInfoViews() {
        // Nobody follows themselves, so the follow button is hidden on the own profile.
        concernButton.setVisibility(isMine ? View.GONE : View.VISIBLE);

        userInfoLayout.setOnClickListener(this);
        followText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        voteText.setOnClickListener(this);
        concernButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // Shadow thickness reuses the avatar's bottom padding.
        int shadowSize = avatarView.getPaddingBottom();
        avatarView.setBackgroundDrawable(new ShadowRoundDrawable(0xffffffff, -1).setShadow(shadowSize, 0, shadowSize, 0x50000000));

        GradientDrawable sexDrawable = new GradientDrawable();
        sexDrawable.setCornerRadius(DisplayUtils.dpToPx(2));
        sexDrawable.setColor(0xff1377ff);
        sexText.setBackgroundDrawable(sexDrawable);

        // Copying through the constant state and mutate gives each tag its own drawable; without
        // mutate the setColor calls could alter state shared by all three. updateUserInfo later
        // casts sexText's background back to GradientDrawable and recolors it.
        GradientDrawable constellationDrawable = (GradientDrawable) sexDrawable.getConstantState().newDrawable().mutate();
        constellationDrawable.setColor(0xff8d06ff);
        constellationText.setBackgroundDrawable(constellationDrawable);

        GradientDrawable cityDrawable = (GradientDrawable) constellationDrawable.getConstantState().newDrawable().mutate();
        cityDrawable.setColor(0xff6d003b);
        cityText.setBackgroundDrawable(cityDrawable);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses;
                // pull-to-refresh is enabled only at full expansion and is not toggled while the
                // pager is being dragged.
                boolean enable = i >= 0;
                if (enable != refreshLayout.isEnabled() && !isPageDragging) {
                    refreshLayout.setEnabled(enable);
                }

                // Title text and bar background fade in over half the header's extra height.
                // Example: header 400px and title bar 100px give maxOffset 150; an offset of -75
                // yields ratio 0.5, text alpha 0.5 and background alpha 127; past -150 the ratio
                // is clamped to 1.
                int maxOffset = (userInfoLayout.getMeasuredHeight() - titleBar.getMeasuredHeight()) / 2;
                float ratio = (float) Math.abs(i) / maxOffset;
                ratio = ratio > 1 ? 1 : ratio;
                titleText.setAlpha(ratio);
                titleBar.getBackground().setAlpha((int) (255 * ratio));
            }
        });
    }

    private void setupViewPager() {
        List<View> tabPages = new ArrayList<>(tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            tabPages.add(tabs[i].getContentView());
        }
        viewPager.setAdapter(new ListPagerAdapter(tabPages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int first) {
                // A page's first load happens only when it is selected; the guide is re-evaluated
                // because isOpusEmpty depends on the current page.
                tabs[first].loadIfNeeded();
                refreshGuide();
            }

            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle disables refresh so a horizontal swipe is not taken as a
                // pull; it comes back only through the app bar offset listener once the pager is
                // idle and the bar is fully expanded.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    isPageDragging = true;
                    if (refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    isPageDragging = false;
                }
            }
        });
    }

    private void setupNavigator() {
        navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the live tabs array, so navigator.notifyDataSetChanged in resetTabs picks
                // up a changed tab count.
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles start empty; updateUserInfo later fills label and count through
                // setTitles.
                PartChangePagerTitleView titleView = new PartChangePagerTitleView(context);
                titleView.setPadding(0, 0, 0, DisplayUtils.dpToPx(10));
                titleView.setSubtitleColor(0xff666666).setNormalColor(0xff666666).setSelectedColor(0xff000000)
                        .setSubtitleSize(10).setNormalSize(16).setSelectedSize(30);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GravityLinePagerIndicator indicator = new GravityLinePagerIndicator(context);
                indicator.setColors(0xfff40050);
                indicator.setLineWidth(DisplayUtils.dpToPx(30));
                indicator.setLineHeight(DisplayUtils.dpToPx(4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                // Horizontal offset depends on ownership: 10dp for the three-tab own profile, 45dp
                // for two tabs.
                indicator.setXOffset(DisplayUtils.dpToPx(isMine ? 10 : 45));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(final View v) {
        // Repeated fast taps are ignored by ClickFilter.filter.
        if (ClickFilter.filter()) {
            return;
        }
        // Header ids come from the layout; title-bar buttons have runtime ids and so fall through
        // to the default branch.
        switch (v.getId()) {
            case R.id.tv_follow:
                // Follow and fan list screens both receive the displayed user's id; only the TYPE
                // extra differs.
                Intent followIntent = new Intent(getContext(), CommonListActivity.class);
                followIntent.putExtra("TYPE", 0);
                followIntent.putExtra("ID", userId);
                startActivity(followIntent);
                break;
            case R.id.tv_fans:
                Intent fansIntent = new Intent(getContext(), CommonListActivity.class);
                fansIntent.putExtra("TYPE", 6);
                fansIntent.putExtra("ID", userId);
                startActivity(fansIntent);
                break;
            case R.id.tv_vote:
                // The like count comes from loaded user info, so the dialog is skipped until
                // onRefresh or onOpusSelected has set it.
                if (userInfo == null) {
                    break;
                }
                // A transparent-window dialog whose only content is the formatted like count drawn
                // over a background image.
                final Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
                TextView textView = new TextView(getContext());
                textView.setPadding(0, 0, 0, DisplayUtils.dpToPx(15));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xff333333);
                textView.setTextSize(22);
                textView.getPaint().setFakeBoldText(true);
                textView.setText(FormatUtils.formatCount(userInfo.likeCount));
                textView.setBackgroundResource(R.mipmap.bg_user_voted);
                dialog.setContentView(textView);
                dialog.show();
                break;
            case R.id.user_info_layout:
                // Tapping the header opens the editor only on the own profile; elsewhere it does
                // nothing.
                if (isMine) {
                    openEditProfile();
                }
                break;
            case R.id.btn_concern:
                toggleFollow();
                break;
            case R.id.iv_head:
                if (userInfo != null) {
                    PictureDetailActivity.start(getContext(), userInfo.avatar, R.mipmap.user_default_img_large);
                }
                break;
            default:
                // The back button either reports to the listener or, with none set, closes the
                // hosting activity.
                if (v.getId() == backButtonId) {
                    if (listener != null) {
                        listener.onFailure();
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == shareButtonId) {
                    if (userInfo != null) {
                        ShareDialogHelper.showUserShareMenu(getContext(), userInfo,getActivity());
                    }
                } else if (v.getId() == moreButtonId) {
                    showMoreMenu();
                }
        }
    }

    /**
     * Follow state is flipped locally before the request so the button changes at once; onError
     * flips it back and redraws, onSuccess adjusts the stored follow count and posts a follow
     * event. Following is skipped when isBlacklist equals 1, and Integer.valueOf(1).equals treats
     * a null flag as not blacklisted. Nothing happens when checkLogin returns false.
     */
    private void toggleFollow() {
        if (LoginPref.checkLogin()) {
            ResponseCallback<FollowUserResponse> callback = new ResponseCallback<FollowUserResponse>() {
                @Override
                public void onSuccess(FollowUserResponse result) {
                    // The state was already flipped, so after a follow isFollowed is true and the
                    // signed-in user's count rises by one; after an unfollow it drops by one.
                    updateFollowCount(getContext(), RelationUtils.isFollowed(userInfo));
                    EventBus.getDefault().post(UserOperationEvent.newFollowEvent(RelationUtils.isFollowed(userInfo), userInfo.userId));
                }
                @Override
                public void onError(int errorCode, String message) {
                    RelationUtils.setFollowed(userInfo, !RelationUtils.isFollowed(userInfo));
                    updateConcernButton();
                }
            };
            if (RelationUtils.isFollowed(userInfo)) {
                RelationUtils.setFollowed(userInfo, false);
                AppManager.getInstance().getFileCache().getUserRelationService().unfollowUser(userId, callback);
            } else if (!Integer.valueOf(1).equals(userInfo.isBlacklist)) {
                RelationUtils.setFollowed(userInfo, true);
                AppManager.getInstance().getFileCache().getUserRelationService().followUser(userId, callback);
            }
            // Runs after every branch, including the blacklisted case where the state did not
            // change.
            updateConcernButton();
        }
    }

    /**
     * Builds a drop-down dialog pinned to the top-right corner: a white copy of the more icon,
     * then one row per label. The own profile gets edit, plus settings when in the home tab;
     * another user gets report and a blacklist toggle whose label follows the current isBlacklist
     * value. Nothing opens until userInfo is loaded.
     */
    private void showMoreMenu() {
        if (userInfo != null) {
            final String[] labels;
            final DialogInterface.OnClickListener listener;
            if (isMine) {
                // Outside the home tab only one label exists, so the listener's else branch for
                // settings can only be reached from the home tab.
                labels = isInHomeTab ? new String[]{"编辑资料", "设置"} : new String[]{"编辑资料"};
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openEditProfile();
                        } else {
                            Intent intent = new Intent(getContext(), SettingActivity.class);
                            startActivity(intent);
                        }
                    }
                };
            } else {
                labels = new String[]{"举报", Integer.valueOf(1).equals(userInfo.isBlacklist) ? "解除拉黑" : "拉黑"};
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            reportUser();
                        } else {
                            toggleBlacklist();
                        }
                    }
                };
            }
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
            final LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.mipmap.ic_person_center_more);
            imageView.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the first child is the icon, so menu items start at index 1
                    if (v instanceof TextView) {
                        listener.onClick(dialog, container.indexOfChild(v) - 1);
                    }
                    // Every tap, the icon included, dismisses the dialog; the icon only dismisses.
                    dialog.dismiss();
                }
            };
            imageView.setOnClickListener(onClickListener);
            // Width, height and right margin are copied from moreButton so the icon lines up with
            // the button the menu was opened from.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(moreButton.getMeasuredWidth(), moreButton.getMeasuredHeight());
            imageParams.gravity = Gravity.RIGHT;
            imageParams.rightMargin = ((ViewGroup.MarginLayoutParams) moreButton.getLayoutParams()).rightMargin;
            container.addView(imageView, imageParams);
            for (int i = 0; i < labels.length; i++) {
                PressableTextView textView = new PressableTextView(getContext());
                textView.setBackgroundColor(0xffffffff);
                textView.setText(labels[i]);
                textView.setTextColor(0xff333333);
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(onClickListener);
                PressableUtils.setPressedColor(textView, 0xff000000);
                // Each row is 100dp by 49dp with a 15dp right margin.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(49));
                textParams.rightMargin = DisplayUtils.dpToPx(15);
                container.addView(textView, textParams);
            }
            dialog.setContentView(container);
            dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
            dialog.show();
        }
    }

    private void toggleBlacklist() {
        // The local isBlacklist flag changes only after the server confirms, so the menu label and
        // the follow check in toggleFollow follow the confirmed state; failures only show a toast.
        if (Integer.valueOf(1).equals(userInfo.isBlacklist)) {
            AppManager.getInstance().getFileCache().getUserRelationService().removeUserFromBlackList(userId, new ResponseCallback<RemoveUserFromBlackListResponse>() {
                @Override
                public void onSuccess(RemoveUserFromBlackListResponse result) {
                    userInfo.isBlacklist = 0;
                    ToastUtils.show("解除拉黑成功");
                }

                @Override
                public void onError(int errorCode, String message) {
                    ToastUtils.show("解除拉黑失败");
                }
            });
        } else {
            AppManager.getInstance().getFileCache().getUserRelationService().addUserToBlackList(userId, new ResponseCallback<AddUserToBlackListResponse>() {
                @Override
                public void onSuccess(AddUserToBlackListResponse result) {
                    userInfo.isBlacklist = 1;
                    ToastUtils.show("拉黑成功");
                }

                @Override
                public void onError(int errorCode, String message) {
                    ToastUtils.show("拉黑失败");
                }
            });
        }
    }

    private void reportUser() {
        // Only success shows a toast; onError has an empty body.
        ReportDialogHelper.showReportDialog(getContext(), userId, "user", new ResponseCallback<ReportViolateResponse>() {
            @Override
            public void onSuccess(ReportViolateResponse result) {
                ToastUtils.show("举报成功");
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    private void openEditProfile() {
        ActivityUtils.startActivity(getContext(), EditUserInfoActivity.class);
    }

    @Override
    public void onRefresh() {
        // One callback serves both lookups; its success path also reloads the visible tab.
        ResponseCallback<GetUserInfoResponse> callback = new ResponseCallback<GetUserInfoResponse>() {
            @Override
            public void onSuccess(GetUserInfoResponse result) {
                refreshLayout.d();
                // keep locally known opus counts when the server reports none
                if (userInfo != null && result.data.user != null && userInfo.userId == result.data.user.userId && result.data.user.hasNoOpus()) {
                    result.data.user.publicOpusCount = userInfo.publicOpusCount;
                    result.data.user.privateOpusCount = userInfo.privateOpusCount;
                }
                // This local shadows the field, which updateUserInfo assigns. With no user in the
                // response, the own profile falls back to the stored login user, while another
                // user's header stays as it was because updateUserInfo ignores null.
                UserInfo userInfo = result.data.user;
                if (userInfo != null) {
                    if (isMine) {
                        // Keeps the stored login user in step with the server copy.
                        LoginPref.setUserInfo(userInfo);
                    }
                } else if (isMine) {
                    userInfo = LoginPref.getUserInfo();
                }
                updateUserInfo(userInfo);
                // Every tab is marked stale but only the visible one reloads now; the others
                // reload when selected through onPageSelected.
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].needLoad = true;
                }
                int index = viewPager.getCurrentItem();
                tabs[index].loadIfNeeded();
            }

            @Override
            public void onError(int errorCode, String message) {
                refreshLayout.d();
                if (isMine) {
                    updateUserInfo(LoginPref.getUserInfo());
                }
            }
        };

        // The own profile fetches the current user; another user is fetched by id only when userId
        // is non-zero, so otherwise no request is sent.
        if (isMine) {
            AppManager.getInstance().getFileCache().getAccountService().getCurrentUserInfo(callback);
        } else if (userId != 0) {
            AppManager.getInstance().getFileCache().getAccountService().getUserInfoById(userId, callback);
        }
    }

    /**
     * Ignores null. Stores the user, then fills every header view and tab title from it, pushes it
     * into each tab so their user ids match, and refreshes the follow button and the empty-works
     * guide.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(userInfo.avatar, avatarView, getContext(), params.width, params.height);
            if (!TextUtils.isEmpty(userInfo.personalProfile)) {
                signText.setText("个性签名:"+userInfo.personalProfile);
            } else {
                signText.setText("暂时还没想到个性的签名哦~");
            }
            if (userInfo.sex == null) {
                sexText.setVisibility(View.INVISIBLE);
            } else {
                sexText.setVisibility(View.VISIBLE);
                ((GradientDrawable) sexText.getBackground()).setColor(userInfo.sex == 1 ? 0xff1377ff : 0xfff40050);
                sexText.setText(FormatUtils.getAge(userInfo.birthday));
            }
            // The zodiac tag is derived from the birthday, so it is hidden when no birthday is
            // set.
            if (TextUtils.isEmpty(userInfo.birthday)) {
                constellationText.setVisibility(View.GONE);
            } else {
                constellationText.setVisibility(View.VISIBLE);
                constellationText.setText(FormatUtils.getZodiac(userInfo.birthday));
            }
            if (TextUtils.isEmpty(userInfo.area)) {
                cityText.setVisibility(View.GONE);
            } else {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(userInfo.area);
                // strip the province prefix from the area
                List<RegionModel> levelTopLevel = getRegionRepository().queryProvinces();
                if (levelTopLevel != null) {
                    for (int i = 0; i < levelTopLevel.size(); i++) {
                        // The first province whose name prefixes the area wins. Example: area
                        // "AlphaBeta" with a province named "Alpha" displays "Beta"; with no
                        // matching province the full area stays shown.
                        if (userInfo.area.startsWith(levelTopLevel.get(i).getName())) {
                            cityText.setText(userInfo.area.substring(levelTopLevel.get(i).getName().length()));
                            break;
                        }
                    }
                }
            }
            setCountText(followText, userInfo.followedCount, "\n关注");
            setCountText(fansText, userInfo.fansCount, "\n粉丝");
            setCountText(voteText, userInfo.likeCount, "\n获赞");
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] instanceof OpusTab) {
                    ((OpusTab) tabs[i]).bindUserInfo(userInfo);
                }
                // Each title is a label and a count separated by one space, so "label 5" splits
                // into the label and "5"; the navigator must already hold a title view for every
                // tab index.
                String[] countArr = tabs[i].getTabTitle().split(" ");
                PartChangePagerTitleView view = (PartChangePagerTitleView) navigator.getPagerTitleView(i);
                view.setTitles(countArr[0], countArr[1]);
            }
            nameText.setText(userInfo.userName);
            ViewUtils.shrinkToLineCount(nameText, 1);
            titleText.setText(userInfo.userName);
            ViewUtils.shrinkToLineCount(titleText, 1);
            // Run last, once the field holds the new user, since both read this.userInfo.
            updateConcernButton();
            refreshGuide();
        }
    }

    private void refreshGuide() {
        if (isOpusEmpty()) {
            showGuide();
        } else {
            hideGuide();
        }
    }

    /**
     * True only when the displayed user is the signed-in user, the pager is on its first page,
     * hasNoOpus reports no works, and the works grid holds no items; on the likes page it is false
     * even with no works.
     */
    private boolean isOpusEmpty() {
        boolean isEmpty = false;
        if (userInfo != null && LoginPref.getUserInfo() != null && LoginPref.getUserInfo().userId == userInfo.userId && viewPager != null) {
            isEmpty = viewPager.getCurrentItem() == 0 && userInfo.hasNoOpus();
            if (tabs[0] instanceof OpusTab) {
                isEmpty &= ((UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[0]).getContentView()).getAdapter()).items.isEmpty();
            }
        }
        return isEmpty;
    }

    /**
     * -10000 marks the resting Y of the guide as not yet captured.
     */
    private float guideBaseY = -10000;
    private boolean isBouncing = false;

    private void showGuide() {
        if (guideContainer != null) {
            guideContainer.setVisibility(View.VISIBLE);
            // Captured once so later bounces start from the resting position, not from wherever a
            // cancelled animation left the view.
            if (guideBaseY == -10000) {
                guideBaseY = guideContainer.getY();
            }
            // isBouncing keeps repeated calls from stacking a second infinite animator.
            if (!isBouncing) {
                isBouncing = true;
                bounceAnimator = new AnimatorSet();
                float distance = com.elveza.commondev.utils.DisplayUtils.dpToPx(guideContainer.getContext(), 10);
                // Moves up by 10dp and back over 1000ms, restarting without end until hideGuide
                // cancels it.
                ObjectAnimator animator = ObjectAnimator.ofFloat(guideContainer, "Y", guideBaseY, guideBaseY - distance, guideBaseY);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                bounceAnimator.play(animator);
                bounceAnimator.setInterpolator(new DecelerateInterpolator());
                bounceAnimator.setDuration(1000);
                bounceAnimator.start();
            }
        }
    }

    private void hideGuide() {
        if (guideContainer != null) {
            guideContainer.setVisibility(View.GONE);
            // Cancelling and nulling the animator lets the next showGuide start a fresh bounce
            // from guideBaseY.
            if (isBouncing && bounceAnimator != null) {
                isBouncing = false;
                bounceAnimator.cancel();
                bounceAnimator = null;
            }
        }
    }

    private void updateConcernButton() {
        if (RelationUtils.isFollowed(userInfo)) {
            concernButton.setImageResource(R.mipmap.bg_person_center_concerned);
        } else {
            concernButton.setImageResource(R.mipmap.bg_person_center_add_concern);
        }
    }

    /**
     * The last three characters are the tail, a newline and a two-character label, so spans cover
     * only the number. Example: if formatCount returns "12", the string has length 5 and the
     * color, bold and 15dp size spans cover indices 0 to 2. Every caller passes a three-character
     * tail.
     */
    private void setCountText(TextView textView, Integer count, String tailText) {
        SpannableString spannableString = new SpannableString(FormatUtils.formatCount(count) + tailText);
        spannableString.setSpan(new ForegroundColorSpan(0xff333333), 0, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared view pool used by every tab grid, then unregisters the receiver
        // registered in onCreateContentView.
        UserOpusAdapter.releaseSharedPool();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userChangeReceiver);
    }

    /**
     * Starts true so the first onPageResume loads the profile.
     */
    private boolean needRefresh = true;
    /**
     * Acts only on the own profile. ACTION_USER_INFO_CHANGE replaces the header when the broadcast
     * user matches; ACTION_USER_OPUS_CHANGE patches grids and counters in place instead of
     * reloading, then redraws the header and titles when a list changed.
     */
    private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isMine) {
                String action = intent.getAction();
                if ("ACTION_USER_INFO_CHANGE".equals(action)) {
                    UserInfo info = (UserInfo) intent.getSerializableExtra("BEAN");
                    if (info != null && info.userId == userId) {
                        updateUserInfo(info);
                    }
                } else if ("ACTION_USER_OPUS_CHANGE".equals(action)) {
                    Opus opus = (Opus) intent.getSerializableExtra("BEAN");
                    if (opus != null && opus.author != null) {
                        // TYPE defaults to 0, which matches no case, so such broadcasts change
                        // nothing. A like change overrides it: isLiked 1 means add to likes,
                        // anything else means remove.
                        int opt = intent.getIntExtra("TYPE", 0);
                        boolean isListStateChanged = false;
                        boolean isLikedChanged = intent.getBooleanExtra("isLike", false);
                        if (isLikedChanged) {
                            opt = opus.isLiked == 1 ? 1 : -1;
                        }
                        // 1: added, -1: removed, 2: changed in place
                        switch (opt) {
                            // Quick-song opus lives only in the third tab; other opus may appear
                            // in both likes and works, so both grids are patched. Indexing tabs[2]
                            // holds because this receiver acts only for the own profile, which has
                            // three tabs.
                            case 2: {
                                if (opus.isSingFast()) {
                                    replaceOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[2]).getContentView()).getAdapter());
                                } else {
                                    replaceOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[1]).getContentView()).getAdapter());
                                    replaceOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[0]).getContentView()).getAdapter());
                                }
                                break;
                            }
                            case 1: {
                                UserOpusAdapter adapter = null;
                                if (opus.isSingFast()) {
                                    // Counters move before the grid so the header redraw below
                                    // shows the new totals.
                                    userInfo.fastSongCount++;
                                    adapter = (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[2]).getContentView()).getAdapter();
                                } else if (isLikedChanged) {
                                    userInfo.likeOpusCount++;
                                    adapter = (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[1]).getContentView()).getAdapter();
                                } else {
                                    if (opus.publicStatus == 0) {
                                        userInfo.privateOpusCount++;
                                    } else {
                                        userInfo.publicOpusCount++;
                                    }
                                    adapter = (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[0]).getContentView()).getAdapter();
                                    // A new work means the empty-works guide no longer applies.
                                    hideGuide();
                                }
                                // New items are prepended so they appear first.
                                adapter.items.add(0, opus);
                                adapter.notifyDataItemInserted(0);
                                isListStateChanged = true;
                                break;
                            }
                            case -1: {
                                if (opus.isSingFast()) {
                                    removeOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[2]).getContentView()).getAdapter());
                                    userInfo.fastSongCount--;
                                    isListStateChanged = true;
                                } else {
                                    // A like removal decrements likeOpusCount even when the opus
                                    // is missing from the loaded likes grid; a plain deletion
                                    // decrements it only when the opus was found there.
                                    isListStateChanged = removeOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[1]).getContentView()).getAdapter()) || isLikedChanged;
                                    if (isListStateChanged) {
                                        userInfo.likeOpusCount--;
                                    }
                                    // Only a deletion touches the works grid; publicStatus 0
                                    // selects the private counter, and reaching zero public and
                                    // zero private works shows the guide.
                                    if (!isLikedChanged && removeOpus(opus, (UserOpusAdapter) ((LoadRecyclerView) ((OpusTab) tabs[0]).getContentView()).getAdapter())) {
                                        if (opus.publicStatus == 0) {
                                            userInfo.privateOpusCount--;
                                        } else {
                                            userInfo.publicOpusCount--;
                                        }
                                        if (userInfo.publicOpusCount == 0 && userInfo.privateOpusCount == 0) {
                                            showGuide();
                                        }
                                        isListStateChanged = true;
                                    }
                                }
                                break;
                            }
                        }
                        if (isListStateChanged) {
                            // LoginPref is written only by the instance in the home tab.
                            if (isInHomeTab) {
                                LoginPref.setUserInfo(userInfo);
                            }
                            updateUserInfo(userInfo);
                        }
                    }
                }
            }
        }

        // Removes the first item with the same opusId and reports whether one was found; any later
        // duplicate stays.
        private boolean removeOpus(Opus opus, UserOpusAdapter adapter) {
            boolean removed = false;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (opus.opusId == adapter.items.get(i).opusId) {
                    adapter.items.remove(i);
                    adapter.notifyDataItemRemoved(i);
                    removed = true;
                    break;
                }
            }
            return removed;
        }

        // Swaps in the broadcast copy at the first matching opusId and reports whether one was
        // found.
        private boolean replaceOpus(Opus opus, UserOpusAdapter adapter) {
            boolean replaced = false;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (opus.opusId == adapter.items.get(i).opusId) {
                    adapter.items.set(i, opus);
                    adapter.notifyDataItemChanged(i);
                    replaced = true;
                    break;
                }
            }
            return replaced;
        }
    };

    /**
     * Adjusts the signed-in user's stored follow count by one, treating null as zero and clamping
     * at zero (0 with isAdd false stays 0). It then saves the user and broadcasts
     * ACTION_USER_INFO_CHANGE so any own-profile instance redraws its header.
     * LoginPref.getUserInfo must return a user here.
     */
    public static void updateFollowCount(Context context, boolean isAdd) {
        UserInfo userInfo = LoginPref.getUserInfo();
        if (userInfo.followedCount == null) {
            userInfo.followedCount = 0;
        }
        userInfo.followedCount += isAdd ? 1 : -1;
        if (userInfo.followedCount < 0) {
            userInfo.followedCount = 0;
        }
        LoginPref.setUserInfo(userInfo);
        Intent intent = new Intent("ACTION_USER_INFO_CHANGE");
        intent.putExtra("BEAN", userInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static RegionDao regionRepository;
    /**
     * Opened lazily on the first call with the application instance and kept in a static field, so
     * every fragment shares one region DAO and database handle.
     */
    public static RegionDao getRegionRepository() {
        if (regionRepository == null) {
            SQLiteDatabase regionDatabase = new RegionDbOpener().openRegionDatabase(TuYaApp.getInstance());
            regionRepository = new RegionDao(TuYaApp.getInstance(), regionDatabase);
        }
        return regionRepository;
    }

    /**
     * Quick-song grid; page type 0 is passed through to the video list route, and its list
     * requests carry no user id.
     */
    private static class FastSongTab extends OpusTab {

        public FastSongTab(Context context, long userId) {
            super(context, userId, 0);
        }

        @Override
        protected void setupEmptyView(LoadRecyclerView recyclerView) {
            emptyView = new com.elveza.dd.ui.view.CommonEmptyView(recyclerView.getContext());
            // The empty view shows a different preset for the own profile than for another user.
            if (isMine()) {
                emptyView.showPresetEmpty(11);
            } else {
                emptyView.showPresetEmpty(16);
            }
            emptyView.setTopMargin(com.elveza.commondev.utils.DisplayUtils.dpToPx(recyclerView.getContext(), 50));

            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            recyclerView.a(emptyView,true);
        }

        @Override
        protected void updateEmptyView() {
            // Called from bindUserInfo so the preset follows ownership after the user id changes.
            if (emptyView != null) {
                if (isMine()) {
                    emptyView.showPresetEmpty(11);
                } else {
                    emptyView.showPresetEmpty(16);
                }
            }
        }

        @Override
        public void loadIfNeeded() {
            // needLoad is cleared before the request so a repeated selection or refresh does not
            // send a second first-page request; load-more stays off until the callback decides
            // from the page size.
            if (needLoad) {
                needLoad = false;
                ((LoadRecyclerView) getContentView()).setCanLoad(false);
                ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, true);
                AppManager.getInstance().getFileCache().getCourseService().getOpusListPageDefault(0, pageSize, callback);
            }
        }

        @Override
        public void onLoadMore() {
            // The next page number is the adapter's getDataCount() divided by pageSize, plus one. A value of
            // 30 with pageSize 15 requests page 3.
            ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, false);
            AppManager.getInstance().getFileCache().getCourseService().getOpusListPageDefault(((ListDataAdapter) ((LoadRecyclerView) contentView).getAdapter()).getDataCount() / pageSize + 1, pageSize, callback);
        }

        @Override
        public String getTabTitle() {
            // Count falls back to 0 while no user is bound or the count is null.
            return "唱快 " + (userInfo != null && userInfo.fastSongCount != null ? userInfo.fastSongCount : 0);
        }
    }

    /**
     * Liked-opus grid for the tab's user, loaded through getOpusListPage; unlike the base works
     * tab it builds an empty view for every user, choosing the preset by ownership.
     */
    private static class LikeTab extends OpusTab {

        public LikeTab(Context context, long userId, int pageType) {
            super(context, userId, pageType);
        }

        @Override
        protected void setupEmptyView(LoadRecyclerView recyclerView) {
            emptyView = new com.elveza.dd.ui.view.CommonEmptyView(recyclerView.getContext());
            if (isMine())
                emptyView.showPresetEmpty(12);
            else
                emptyView.showPresetEmpty(16);
            emptyView.setTopMargin(com.elveza.commondev.utils.DisplayUtils.dpToPx(recyclerView.getContext(), 50));

            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            recyclerView.a(emptyView, true);
        }

        @Override
        protected void updateEmptyView() {
            if (emptyView != null) {
                if (isMine()) {
                    emptyView.showPresetEmpty(12);
                } else {
                    emptyView.showPresetEmpty(16);
                }
            }
        }

        @Override
        public void loadIfNeeded() {
            if (needLoad) {
                needLoad = false;
                ((LoadRecyclerView) getContentView()).setCanLoad(false);
                ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, true);
                AppManager.getInstance().getFileCache().getCourseService().getOpusListPage(0, pageSize, userId, callback);
            }
        }

        @Override
        public void onLoadMore() {
            ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, false);
            // Same page arithmetic as the quick-song tab: 15 loaded items request page 2.
            AppManager.getInstance().getFileCache().getCourseService().getOpusListPage(((ListDataAdapter) ((LoadRecyclerView) contentView).getAdapter()).getDataCount() / pageSize + 1, pageSize, userId, callback);
        }

        @Override
        public String getTabTitle() {
            return "喜欢 " + (userInfo != null && userInfo.likeOpusCount != null ? userInfo.likeOpusCount : 0);
        }
    }

    /**
     * Base grid page holding a LoadRecyclerView built in createView, a user id, a page type and a
     * page size of 15 shared by first and later loads. The default methods serve the works tab
     * through getOpusListPageWithSort; LikeTab and FastSongTab override the requests, empty views
     * and titles.
     */
    private static class OpusTab extends PagerItemView implements LoadRecyclerView.OnLoadListener {
        protected long userId;
        protected int pageType;
        protected final int pageSize = 15;
        protected UserInfo userInfo;
        com.elveza.dd.ui.view.CommonEmptyView emptyView;

        public OpusTab(Context context, long userId, int pageType) {
            super(context);
            this.userId = userId;
            this.pageType = pageType;
        }

        /**
         * Ownership follows the current userId, which bindUserInfo can change.
         */
        protected boolean isMine() {
            return LoginPref.isMine(userId);
        }

        /**
         * Copies the user id so later loads and isMine follow the bound user, then refreshes the
         * empty view for that ownership.
         */
        public void bindUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            this.userId = userInfo.userId;
            updateEmptyView();
        }

        @Override
        public void loadIfNeeded() {
            if (needLoad) {
                needLoad = false;
                ((LoadRecyclerView) getContentView()).setCanLoad(false);
                ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, true);
                AppManager.getInstance().getFileCache().getCourseService().getOpusListPageWithSort(0, pageSize, userId, callback);
            }
        }

        @Override
        public void onLoadMore() {
            ResponseCallback<GetOpusListResponse> callback = createOpusCallback((LoadRecyclerView) contentView, false);
            AppManager.getInstance().getFileCache().getCourseService().getOpusListPageWithSort(((ListDataAdapter) ((LoadRecyclerView) contentView).getAdapter()).getDataCount() / pageSize + 1, pageSize, userId, callback);
        }

        @Override
        public String getTabTitle() {
            // Sums public and private counts with null as 0; 3 public and 2 private give "5".
            int count = 0;
            if (userInfo != null) {
                if (userInfo.publicOpusCount != null) {
                    count += userInfo.publicOpusCount;
                }
                if (userInfo.privateOpusCount != null) {
                    count += userInfo.privateOpusCount;
                }
            }
            return "作品 " + count;
        }

        /**
         * isRefresh replaces the grid with the returned first page; otherwise a non-empty page is
         * appended. Load-more stays on only after a full page: 15 items keep it on, 14 turn it
         * off. A null list leaves items alone and notifies only when the grid holds no data.
         */
        protected ResponseCallback<GetOpusListResponse> createOpusCallback(final LoadRecyclerView recyclerView, final boolean isRefresh) {
            return new ResponseCallback<GetOpusListResponse>() {
                @Override
                public void onSuccess(GetOpusListResponse result) {
                    recyclerView.a();
                    List<Opus> opusList = result.data.opus;
                    UserOpusAdapter adapter = (UserOpusAdapter) recyclerView.getAdapter();
                    if (opusList != null) {
                        if (isRefresh) {
                            adapter.items.clear();
                            adapter.items.addAll(opusList);
                            adapter.notifyDataSetChanged();
                        } else if (opusList.size() > 0) {
                            // The start of the inserted range is taken before appending, as the
                            // item count minus one.
                            int pos = adapter.getItemCount() - 1;
                            adapter.items.addAll(opusList);
                            adapter.notifyItemRangeInserted(pos, opusList.size());
                        }
                        recyclerView.setCanLoad(opusList.size() >= pageSize);
                    } else if (adapter.getDataCount() == 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    UserOpusAdapter adapter = (UserOpusAdapter) recyclerView.getAdapter();
                    // A failure changes nothing on screen unless the grid is empty.
                    if (adapter.getDataCount() == 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }

        /**
         * The base works tab builds an empty view only when not the own profile, so in a tab
         * created for the own profile emptyView stays null and updateEmptyView does nothing.
         */
        protected void setupEmptyView(LoadRecyclerView recyclerView) {
            if (!isMine()) {
                emptyView = new com.elveza.dd.ui.view.CommonEmptyView(recyclerView.getContext());
                emptyView.showPresetEmpty(16);
                emptyView.setTopMargin(com.elveza.commondev.utils.DisplayUtils.dpToPx(recyclerView.getContext(), 50));

                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                recyclerView.a(emptyView, true);
            }
        }

        protected void updateEmptyView() {
            if (emptyView != null) {
                if (!isMine()) {
                    emptyView.showPresetEmpty(16);
                } else {
                    emptyView.showPresetEmpty(10);
                }
            }
        }

        @Override
        public View createView() {
            return createRecyclerView();
        }

        public LoadRecyclerView createRecyclerView() {
            final LoadRecyclerView recyclerView = new LoadRecyclerView(context);
            // The pool is shared by every tab grid and released in the fragment's onDestroy.
            recyclerView.setRecycledViewPool(UserOpusAdapter.getSharedPool());
            recyclerView.setPadding(0, DisplayUtils.dpToPx(20), 0, 0);
            // The 20dp top gap scrolls away with the content because clipping to padding is off.
            recyclerView.setClipToPadding(false);

            final ArrayList<Opus> list = new ArrayList<>();
            recyclerView.setAdapter(new UserOpusAdapter(list));

            // Three columns; the lookup below gives one column to view type 0 and the full row to
            // anything else.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // opus items take one column, other view types span the whole row
                    return recyclerView.getAdapter().getItemViewType(position) == 0 ? 1 : layoutManager.getSpanCount();
                }
            });
            recyclerView.setLoadListener(this);

            ItemEventListener itemEventListener = new ItemEventListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Reads from the list handed to the adapter, indexed by the clicked position.
                    Opus opus = list.get(position);
                    // Quick-song items open their detail screen; others open the video list route
                    // with the user id, page type, tapped index, a shallow clone of the loaded
                    // list, and (size - 1) / 10 + 2 as mInitNextPage, so 25 loaded items give 24 /
                    // 10 + 2 = 4.
                    if (opus.isSingFast()) {
                        Intent intent = new Intent(OpusTab.this.context, SingFastDetailActivity.class);
                        intent.putExtra("needSave", false);
                        intent.putExtra("BEAN", opus);
                        OpusTab.this.context.startActivity(intent);
                    } else {
                        ARouter.getInstance()
                                .build("/home/VideoListActivity")
                                .withLong("mUserId", OpusTab.this.userId)
                                .withInt("mPageType", OpusTab.this.pageType)
                                .withInt("mInitNextPage", (list.size() - 1) / 10 + 2)
                                .withInt("mInitIndex", position)
                                .withObject("mInitData", list.clone())
                                .navigation();
                    }
                }
            };
            itemEventListener.clickEnabled = true;
            recyclerView.setRecyclerItemListener(itemEventListener);

            // Called after adapter and listeners are set; subclasses override it to choose their
            // own empty view.
            setupEmptyView(recyclerView);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                    // Splits a 2dp gap so all three columns lose equal width. With space 6px,
                    // column 0 gets 0 and 4, column 1 gets 2 and 2, column 2 gets 4 and 0; integer
                    // division with space 4 gives 0 and 2, 1 and 1, 2 and 0. Every row after the
                    // first also gets a top gap of space.
                    int realPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    int space = DisplayUtils.dpToPx(2);
                    int index = realPosition % 3;
                    if (index == 0) {
                        out.left = 0;
                        out.right = 2 * (space / 3);
                    } else if (index == 1) {
                        out.left = space / 3;
                        out.right = space / 3;
                    } else {
                        out.left = 2 * (space / 3);
                        out.right = 0;
                    }
                    if (realPosition >= 3) {
                        out.top = space;
                    }
                }
            });
            return recyclerView;
        }
    }
}
