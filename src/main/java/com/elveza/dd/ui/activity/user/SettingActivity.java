/*
 * Builds a settings screen of clickable rows and routes each tap to another screen, a confirm
 * dialog or an update check. initData wires up the title bar, the row listeners, the data-saving
 * toggle and the cache-size label, then draws inset dividers over the row backgrounds. onCreate
 * calls initData once, after setting the layout. onClick dispatches on view id. The toggle
 * listener writes the setting through AppSettings, and refreshFlowToggle then reads it back. The
 * flowToggle and cacheSizeView fields are shared by setup, the toggle listener and the clear-cache
 * dialog callback.
 */
package com.elveza.dd.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.update.UpdateManager;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.common.GravityLineDrawable;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FileUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.ViewUtils;

public class SettingActivity extends DDBaseActivity implements View.OnClickListener {
    /**
     * Data-saving switch; refreshFlowToggle keeps its checked state in line with
     * AppSettings.isSaveFlow().
     */
    private ToggleButton flowToggle;
    /**
     * Shows the combined size of the internal and external cache directories, and is set to a
     * formatted zero after clearing.
     */
    private TextView cacheSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        // initData runs only after setContentView, because it looks up views in the inflated
        // layout.
        initData();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        // This activity is the back button's listener. Its view is not one of the rows that
        // onClick matches by id, so a tap reaches the default branch and calls finish().
        titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back)
                .setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "设置");

        flowToggle = (ToggleButton) findViewById(R.id.flow_tb);
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
        // Every id here must exist in activity_setting and have a case in onClick. A missing view
        // makes findViewById return null, and the setOnClickListener call then throws.
        int[] rowIds = {R.id.account, R.id.blacklist, R.id.clear_cache, R.id.protocol, R.id.logout,
                R.id.about, R.id.feedback, R.id.check_update};
        for (int id : rowIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The byte sum of both directories is computed once, at setup, and passed to
        // formatFileSize. Later it is only replaced by the zero written after clearing.
        cacheSizeView.setText(FormatUtils.formatFileSize(
                FileUtils.getSize(this.getCacheDir()) +
                        FileUtils.getSize(this.getExternalCacheDir())));
        // Sets the initial state before the listener is attached, so this setChecked does not
        // write back to AppSettings.
        refreshFlowToggle();
        flowToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setSaveFlow(isChecked);
                // Reads the stored value back. CompoundButton only notifies listeners when the
                // checked state actually changes, so this re-enters the listener only if the
                // stored value differs from isChecked.
                refreshFlowToggle();
            }
        });

        // add an inset divider line on top of every row except the first and last
        ViewGroup parent = (ViewGroup) flowToggle.getParent().getParent();
        // The rows are taken to be the children of flowToggle's grandparent. With 10 children the
        // loop decorates indices 1 through 8 and leaves indices 0 and 9 unchanged.
        for (int i = 1; i < parent.getChildCount() - 1; i++) {
            View v = parent.getChildAt(i);
            // Layer 0 keeps the row's existing background, and layer 1 draws a 1dp line in
            // 0xffe6e6e6 at the top.
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                    v.getBackground(),
                    new GravityLineDrawable(0xffe6e6e6, Gravity.TOP,
                            DisplayUtils.dpToPx(1))
            });
            int padding = DisplayUtils.dpToPx(15);
            // Insets only the line layer, by 15dp on the left and right, so the divider stops
            // short of both edges while the background stays full width.
            drawable.setLayerInset(1, padding, 0, padding, 0);
            ViewUtils.setBackgroundKeepPadding(v, drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account:
                ARouter.getInstance().build("/mine/AccountSafeActivity").navigation(this);
                break;
            case R.id.blacklist:
                Intent in = new Intent(this, CommonListActivity.class);
                in.putExtra("TYPE", 5);
                startActivity(in);
                break;
            case R.id.clear_cache:
                // Nothing is deleted unless the user confirms. After deleting, the label is set to
                // zero directly instead of measuring the directories again.
                DialogHelper.showConfirmDialog("确定清除缓存？", this,
                        new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                FileUtils.deleteFiles(SettingActivity.this.getCacheDir());
                                FileUtils.deleteFiles(SettingActivity.this.getExternalCacheDir());
                                cacheSizeView.setText(FormatUtils.formatFileSize(0));
                            }
                        });
                break;
            case R.id.protocol:
                WebViewActivity.start(this, "用户协议", "https://app.example/useragreement/useragreement.html",
                        "http://web.example/");

                break;
            case R.id.logout:
                DialogHelper.showConfirmDialog("确定要退出当前账号？", this,
                        new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Logs out, then opens HomeActivity from the application context;
                                // this activity itself is not finished here.
                                AppManager.getInstance().getTaskRunner().logout();
                                ToastUtils.show("退出登录");
                                ActivityUtils.openActivity(getApplicationContext(), HomeActivity.class);
                            }
                        });
                break;
            case R.id.about:
                ARouter.getInstance().build("/mine/AboutActivity").navigation(this);
                break;
            case R.id.feedback:
                ARouter.getInstance().build("/mine/SuggestActivity").navigation(this);
                break;
            case R.id.check_update:
                UpdateManager.checkUpdate(this, true);
                break;
            default:
                // Handles the title-bar back button and any other clicked view whose id matches
                // none of the cases above.
                finish();
                break;
        }
    }

    /**
     * Sets the toggle from the stored setting. The null check covers calls made before initData
     * has assigned flowToggle.
     */
    private void refreshFlowToggle() {
        if (flowToggle == null) {
            return;
        }
        if (AppSettings.isSaveFlow()) {
            flowToggle.setChecked(true);
        } else {
            flowToggle.setChecked(false);
        }
    }
}
