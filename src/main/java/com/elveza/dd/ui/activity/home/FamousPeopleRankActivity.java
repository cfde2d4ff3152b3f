/*
 * Shows a fixed ranking web page in a bridge-enabled WebView, with an immersive status bar and a
 * title bar whose background tint follows a value reported by the web view's scroll listener.
 * Pull-to-refresh clears the web cache and refreshes the bridge's auth. The right button toggles a
 * popup holding a second web view, with a shadow overlay and a swapped icon. popupShowing tracks
 * the popup so the button can open or dismiss it, and the popup's dismiss listener restores the
 * shadow, the icon and the flag.
 */
package com.elveza.dd.ui.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c;
import com.elveza.commondev.ui.helper.PopupUtils;
import com.elveza.commondev.ui.helper.ViewHelper;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback.ScrollListener;
import com.elveza.dd.ui.utils.ScrollProgressListener;
import com.elveza.dd.ui.view.PBridgeWebView;
import com.elveza.dd.ui.view.UserFollowBridge;
import com.elveza.dd.ui.view.WebBridgeHandler;

public class FamousPeopleRankActivity extends DDBaseActivity implements c {
    private static final String TAG2 = FamousPeopleRankActivity.class.getSimpleName();


    @BindView(R.id.webView)
    PBridgeWebView mWebView;

    @BindView(R.id.status_bar_place_holder)
    View mStatusBarView;

    @BindView(R.id.tool_bar)
    View mToolBar;

    @BindView(R.id.title_container)
    View titleContainer;


    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    private WebBridgeHandler bridgeHandler;

    @BindView(R.id.shadow)
    View shadow;

    @BindView(R.id.right_btn)
    ImageView tips;

    PopupWindow popupWindow;
    /**
     * Mirrors whether the popup is up; both dismissPopup and the popup's dismiss listener set it
     * back to false.
     */
    private boolean popupShowing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_people_rank);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.back, R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_btn:
                // The same button opens the popup, or closes it if already shown.
                if (!popupShowing) {
                    showPopup(titleContainer);
                } else {
                    dismissPopup();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first runs the popup's dismiss listener, which destroys the popup's own web
        // view before this screen's web view is destroyed.
        dismissPopup();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.loadUrl("https://rank.example/fame/");

        bridgeHandler = new UserFollowBridge(mWebView, this);
        bridgeHandler.registerHandlers();
        mWebView.setBridgeWebViewHandler(bridgeHandler);

        setupImmersiveBar();
        immersionBar.b(mStatusBarView).a();
        immersionBar.a(mToolBar);
        // The scroll listener is built with 0, 100 dp and 1, and the value it reports sets the
        // title container's background alpha over the fixed pink color.
        mWebView.setOnScrollListener(new ScrollProgressListener(0, DisplayUtils.dpToPx(this, 100), 1, new ScrollListener() {
            @Override
            public void onVolumeChanged(float volume) {
                ViewHelper.setBackgroundAlpha(titleContainer, volume, 0xfff40050);
            }
        }));

        mSmartRefreshLayout.a(this);
        mSmartRefreshLayout.a(false);
        mSmartRefreshLayout.b(true);
    }

    @Override
    public void a_(h refreshLayout) {
        // Refreshing clears the cache and asks the bridge to refresh auth; the page itself is not
        // reloaded here.
        mWebView.clearCache(true);
        bridgeHandler.refreshAuth();
        mSmartRefreshLayout.m();
    }

    private void showPopup(View view) {
        // A new popup, with its own web view, is only built when none is currently showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            shadow.setVisibility(View.VISIBLE);
            popupShowing = true;
            tips.setImageResource(R.mipmap.found_button_remind_sel);
            View contentView = getLayoutInflater().inflate(R.layout.famous_rank_popwindow, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            // A background drawable together with outside touch makes taps outside the popup
            // dismiss it, which in turn fires the dismiss listener below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            PopupUtils.showPopup(popupWindow, view, 0, 0);


            final PBridgeWebView webView = (PBridgeWebView) contentView.findViewById(R.id.webView);
            // The mask page loads after the popup is already on screen.
            webView.loadUrl("https://rank.example/fame/mask.html");

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    shadow.setVisibility(View.GONE);
                    tips.setImageResource(R.mipmap.found_button_remind_nor);
                    // The popup's web view is destroyed on every dismiss, whatever closed the
                    // popup.
                    webView.destroy();
                }
            });
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The flag is cleared before dismiss(); the dismiss listener then clears it again and
            // restores the shadow and icon.
            popupShowing = false;
            popupWindow.dismiss();
        }
    }
}
