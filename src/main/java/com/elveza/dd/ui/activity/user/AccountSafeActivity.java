/*
 * Shows the account and security screen, with a row that opens account binding and a row that sets
 * or changes the password. Each onResume first refreshes the password label from the cached
 * hasPassword flag. It then asks the account service for the password status behind a loading
 * dialog. A successful reply updates hasPassword and the label. A reply without data, or an error,
 * shows "加载失败" and closes the screen. Tapping the password row routes to SetPasswordActivity when
 * a phone number is stored, and otherwise offers to bind a phone first.
 */
package com.elveza.dd.ui.activity.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.response.register.GetPasswordStatusResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.common.GravityLineDrawable;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;

/**
 * 账号安全
 */
@Route(path = "/mine/AccountSafeActivity")
public class AccountSafeActivity extends DDBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private View backButton;
    private View modifyPasswordItem;
    private TextView passwordTypeText;
    /**
     * Stays false until the first successful status reply, so the first resume briefly shows
     * "设置密码".
     */
    private boolean hasPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        DisplayUtils.setTranslucentStatus(this.getWindow(), true);
        // initViews is not called here; onResume calls it. The status is therefore fetched on
        // every resume, including after returning from SetPasswordActivity.
        initData();
    }

    @Override
    protected void initViews() {
        DialogHelper.showLoading(getDDActivity(), null);
        AppManager.getInstance().getFileCache().getAccountService().getPasswordStatus(new ResponseCallback<GetPasswordStatusResponse>() {
            @Override
            public void onSuccess(GetPasswordStatusResponse response) {
                if (response.data != null) {
                    DialogHelper.dismissLoading(getDDActivity());
                    // Only status 1 means a password exists; any other value is treated as having
                    // none.
                    hasPassword = response.data.status == 1 ? true : false;
                    refreshPasswordLabel();
                } else {
                    // A reply without data goes down the error path, which dismisses the loading
                    // dialog, shows the toast and finishes the activity.
                    onError(0, null);
                }
            }

            @Override
            public void onError(int code, String message) {
                DialogHelper.dismissLoading(getDDActivity());
                ToastUtils.showError("加载失败");
                AccountSafeActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "账号和安全");

        modifyPasswordItem = findViewById(R.id.modify_password);
        passwordTypeText = (TextView) findViewById(R.id.set_password_type);
        modifyPasswordItem.setOnClickListener(this);
        findViewById(R.id.account_bind).setOnClickListener(this);

        ViewGroup rootViewGroup = ((ViewGroup) titleBar.getParent());
        // Only the last child of the title bar's parent gets a 1dp top line inset 15dp on each
        // side.
        View v = rootViewGroup.getChildAt(rootViewGroup.getChildCount() - 1);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{v.getBackground(),
                new GravityLineDrawable(0xffe6e6e6, Gravity.TOP, DisplayUtils.dpToPx(1.0F))});
        drawable.setLayerInset(1, DisplayUtils.dpToPx(15.0F), 0, DisplayUtils.dpToPx(15.0F), 0);
        ViewUtils.setBackgroundKeepPadding(v, drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the fetch so the label shows the cached state while the request is in
        // flight.
        refreshPasswordLabel();
        initViews();
    }

    private void refreshPasswordLabel() {
        if (hasPassword) {
            passwordTypeText.setText("修改密码");
        } else {
            passwordTypeText.setText("设置密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.account_bind: {
                ARouter.getInstance().build("/mine/AccountBindActivity").navigation(this);
                break;
            }

            case R.id.modify_password: {
                String phoneNumber = LoginPref.getUserInfo().phoneNumber;
                // A null or empty stored phone number sends the user to the bind-phone prompt
                // instead of the password screen.
                if (StringUtils.isEmpty(phoneNumber)) {
                    new AlertDialog.Builder(this).setMessage("尚未绑定手机机，请去绑定手机吧")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ARouter.getInstance().build("/mine/BindPhoneActivity")
                                    .navigation(AccountSafeActivity.this.getDDActivity());
                        }
                    }).show();
                } else {
                    // TITLE carries the current label, "修改密码" or "设置密码", so the next screen is
                    // titled to match.
                    ARouter.getInstance().build("/mine/SetPasswordActivity")
                            .withString("TITLE", passwordTypeText.getText().toString()).navigation(this);
                }
                break;
            }

            default: {
                if (v == backButton) {
                    finish();
                }
            }
        }
    }
}
