package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for ImmersionBar 2.x (obfuscated names as the callers use them): the content is drawn
 * behind a transparent (or lightly dimmed) status bar, with dark or light status bar icons.
 */
public class ImmersionBar {
    private Activity mActivity;
    private boolean mTransparent;
    private float mAlpha;
    private boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    // transparentStatusBar
    public ImmersionBar a(boolean transparent) {
        mTransparent = transparent;
        return this;
    }

    // statusBarAlpha: black over the status bar at this alpha
    public ImmersionBar a(float alpha) {
        mAlpha = alpha;
        return this;
    }

    // statusBarDarkFont
    public ImmersionBar b(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    // statusBarView: the placeholder gets the status bar height
    public ImmersionBar b(View statusBarView) {
        d.a(mActivity, statusBarView);
        return this;
    }

    // titleBar: moved below the status bar
    public ImmersionBar a(View titleBar) {
        int top = d.a(mActivity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += top;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + top,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        return this;
    }

    // init
    public void a() {
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mTransparent ? Color.TRANSPARENT : Color.argb((int) (mAlpha * 255), 0, 0, 0));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    // destroy
    public void b() {
        mActivity = null;
    }
}
