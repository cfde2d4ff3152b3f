/*
 * Lists four sign-in accounts (phone, WeChat, QQ, Weibo) and lets the user bind or unbind them.
 * UserAccountPresenter loads the bound accounts and reports back through accountListener, which
 * rewrites every row. A row whose text is "未绑定" counts as unbound, and every click decision reads
 * that text. Tapping an unbound third-party row stores the chosen type in bindingType and hands
 * off to the thirdpartutils helper with thirdPartyListener. That listener passes the returned
 * profile to presenter.bindThirdPartyAccount, whose callback reloads the list. Tapping a bound row
 * offers to unbind it, unless it is the only bound account. The phone row instead opens
 * BindPhoneActivity for a result and reloads on success.
 */
package com.elveza.dd.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Account;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.common.GravityLineDrawable;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * 账号绑定
 */
@Route(path = "/mine/AccountBindActivity")
public class AccountBindActivity extends DDBaseActivity implements View.OnClickListener {

    /**
     * Request code for the BindPhoneActivity launch; onActivityResult matches it before reloading.
     */
    private final int bindRequestCode = 4521;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    View backButton;
    @BindView(R.id.mobile_phoneNum)
    TextView mobilePhoneNum;
    @BindView(R.id.weixin_id)
    TextView weixinId;
    @BindView(R.id.qq_number)
    TextView qqNumber;
    @BindView(R.id.weibo_id)
    TextView weiboId;

    protected DataStore dataManager = null;
    private UserAccountPresenter presenter;
    /**
     * Set to "weixin", "weibo" or "qq" just before a third-party bind starts. thirdPartyListener
     * reads it later to choose the account type and the toast text.
     */
    private String bindingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);
        dataManager = DataStoreProvider.getDataStore(TuYaApp.getInstance());
        // The presenter must exist before initViews runs, because initViews immediately asks it to
        // load the bound accounts.
        presenter = new UserAccountPresenter(accountListener);
        initData();
        initViews();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity is torn down, so its callbacks are cut loose
        // from this screen.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        presenter.loadBindInfo(AccountBindActivity.this);
    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "账号绑定");

        ViewGroup rootViewGroup = (ViewGroup) titleBar.getParent();
        // Skips the first and last children of the title bar's parent. Each child in between gets
        // its background layered with a 1dp 0xffe6e6e6 line inset 15dp on both sides. With six
        // children, indices 1 to 4 are decorated.
        for (int child = 1; child < rootViewGroup.getChildCount() - 1; child++) {
            View v = rootViewGroup.getChildAt(child);
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{v.getBackground(),
                    new GravityLineDrawable(0xffe6e6e6, DisplayUtils.dpToPx(1.0F))});
            drawable.setLayerInset(1, DisplayUtils.dpToPx(15.0F), 0, DisplayUtils.dpToPx(15.0F), 0);
            ViewUtils.setBackgroundKeepPadding(v, drawable);
        }
    }

    /**
     * ButterKnife routes the four row ids here. The back button is wired with
     * setOnClickListener(this) and reaches the default branch, because its id matches no case.
     */
    @OnClick({R.id.bind_wechat, R.id.bind_sina_weibo, R.id.bind_qq, R.id.bind_mobile_phone})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_wechat: {
                // The row text is the only bind state checked here; onAccountsLoaded sets it to
                // "未绑定" for every type the server did not return.
                if (weixinId.getText().toString().equals("未绑定")) {
                    // When this check returns false, a toast appears and the break leaves
                    // bindingType unchanged.
                    if (!com.dravovio.thirdpartutils.a.b(getApplicationContext())) {
                        ToastUtils.showToast("请安装微信客户端");
                        break;
                    }
                    // bindingType has to be set before the helper calls, because
                    // thirdPartyListener reads it when the result comes back.
                    bindingType = "weixin";
                    com.dravovio.thirdpartutils.a.a(this);
                    com.dravovio.thirdpartutils.a.a((Context) this, thirdPartyListener);
                } else {
                    // Unbinding is offered only when more than one account is bound. Otherwise the
                    // tap does nothing and shows no message.
                    if (!isOnlyAccountBound()) {
                        DialogHelper.showConfirmDialog("是否解除绑定", this
                                , new DialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        presenter.removeBindInfo(AccountBindActivity.this, "weixin");
                                    }
                                });
                    }
                }
                break;
            }

            case R.id.bind_sina_weibo: {
                if (weiboId.getText().toString().equals("未绑定")) {
                    if (!com.dravovio.thirdpartutils.a.d(getApplicationContext())) {
                        ToastUtils.showToast("请安装微博客户端");
                        break;
                    }
                    bindingType = "weibo";
                    com.dravovio.thirdpartutils.a.a(this);
                    com.dravovio.thirdpartutils.a.a(this, thirdPartyListener);
                } else {
                    if (!isOnlyAccountBound()) {
                        DialogHelper.showConfirmDialog("是否解除绑定", this
                                , new DialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        presenter.removeBindInfo(AccountBindActivity.this, "weibo");
                                    }
                                });
                    }
                }
                break;
            }

            case R.id.bind_qq: {
                if (qqNumber.getText().toString().equals("未绑定")) {
                    if (!com.dravovio.thirdpartutils.a.c(getApplicationContext())) {
                        ToastUtils.showToast("请安装QQ客户端");
                        break;
                    }
                    bindingType = "qq";
                    com.dravovio.thirdpartutils.a.a(this);
                    com.dravovio.thirdpartutils.a.a(this, thirdPartyListener, true);
                } else {
                    if (!isOnlyAccountBound()) {
                        DialogHelper.showConfirmDialog("是否解除绑定", this
                                , new DialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        presenter.removeBindInfo(AccountBindActivity.this, "qq");
                                    }
                                });
                    }
                }
                break;
            }

            case R.id.bind_mobile_phone: {
                // The phone row only starts binding. It has no unbind path, and onAccountsLoaded
                // disables its parent once a phone number is loaded.
                if (mobilePhoneNum.getText().toString().equals("未绑定")) {
                    ARouter.getInstance().build("/mine/BindPhoneActivity")
                            .navigation(this, bindRequestCode);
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

    /**
     * Counts the rows whose text does not equal "未绑定" and returns true when the count is 0 or 1.
     * For example, with phone and WeChat bound the count is 2, so it returns false and unbinding
     * is allowed.
     */
    private boolean isOnlyAccountBound() {
        boolean isOnly = true;
        int bindCnt = 0;
        if (!mobilePhoneNum.getText().equals("未绑定")) {
            ++bindCnt;
        }
        if (!weixinId.getText().equals("未绑定")) {
            ++bindCnt;
        }
        if (!qqNumber.getText().equals("未绑定")) {
            ++bindCnt;
        }
        if (!weiboId.getText().equals("未绑定")) {
            ++bindCnt;
        }
        if (bindCnt > 1) {
            isOnly = false;
        }
        return isOnly;
    }

    private AccountCallbacks accountListener = new AccountCallbacks() {
        @Override
        public void onAccountsLoaded(List<Account> list) {
            // Every row is first reset to grey "未绑定". Any type missing from the list therefore
            // shows as unbound, and an empty list clears all four rows.
            mobilePhoneNum.setText("未绑定");
            weixinId.setText("未绑定");
            qqNumber.setText("未绑定");
            weiboId.setText("未绑定");
            mobilePhoneNum.setTextColor(Color.LTGRAY);
            weixinId.setTextColor(Color.LTGRAY);
            qqNumber.setTextColor(Color.LTGRAY);
            weiboId.setTextColor(Color.LTGRAY);
            for (int i = 0; i < list.size(); i++) {
                Account account = list.get(i);
                if (account.accountType.equals("phoneNumber")) {
                    // Masks the middle four of eleven digits. For example, 12345678901 becomes
                    // 123****8901; a string with no eleven-digit run is shown unchanged.
                    mobilePhoneNum.setText(account.accountName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    mobilePhoneNum.setTextColor(0xff333333);
                    ((View) mobilePhoneNum.getParent()).setEnabled(false);
                }
                if (account.accountType.equals("weixin")) {
                    weixinId.setText(account.accountName);
                    weixinId.setTextColor(0xff333333);
                }
                if (account.accountType.equals("qq")) {
                    qqNumber.setText(account.accountName);
                    qqNumber.setTextColor(0xff333333);
                }
                if (account.accountType.equals("weibo")) {
                    weiboId.setText(account.accountName);
                    weiboId.setTextColor(0xff333333);
                }
            }
        }

        @Override
        public void onError(String accountType) {
            UserInfo userInfo = LoginPref.getUserInfo();
            if (accountType.equals("phoneNumber")) {
                userInfo.phoneNumber = null;
            }
            LoginPref.setUserInfo(userInfo);
            presenter.loadBindInfo(AccountBindActivity.this);
        }

        @Override
        public void onNicknameChanged(String accountType) {
            if (accountType.equals("weixin"))
                ToastUtils.showToast("微信绑定成功");
            if (accountType.equals("qq"))
                ToastUtils.showToast("QQ绑定成功");
            if (accountType.equals("weibo"))
                ToastUtils.showToast("新浪微博绑定成功");
            presenter.loadBindInfo(AccountBindActivity.this);
        }
    };

    private com.dravovio.thirdpartutils.a.b thirdPartyListener = new com.dravovio.thirdpartutils.a.b() {

        @Override
        public void a(Map<String, Object> values) {
            // The stored bindingType is passed twice, as both the login type and the account type
            // argument.
            String loginType = bindingType;
            String key = (String) values.get("key");
            String name = (String) values.get("name");
            String portrait = (String) values.get("portrait");
            int sex = (int) values.get("sex");
            presenter.bindThirdPartyAccount(loginType, key, loginType, name, portrait
                    , TuYaApp.getInstance().getChannel());
        }

        @Override
        public void a(boolean isCancel) {
            // isCancel chooses between a cancelled toast and a failed toast. Within each, any
            // bindingType other than "weixin" or "weibo" picks the QQ wording.
            if (isCancel) {
                String s;
                if ("weixin".equals(bindingType)) {
                    s = "取消绑定微信";
                } else if ("weibo".equals(bindingType)) {
                    s = "取消绑定新浪微博";
                } else {
                    s = "取消绑定QQ";
                }
                ToastUtils.showToast(s);
            } else {
                String s;
                if ("weixin".equals(bindingType)) {
                    s = "绑定微信失败";
                } else if ("weibo".equals(bindingType)) {
                    s = "绑定新浪微博失败";
                } else {
                    s = "绑定QQ失败";
                }
                ToastUtils.showToast(s);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the thirdpartutils helper before
        // the BindPhoneActivity check.
        com.dravovio.thirdpartutils.a.a(requestCode, resultCode, data);
        // The bind list is reloaded only when BindPhoneActivity returns RESULT_OK. A cancelled
        // bind leaves the rows as they were.
        if (requestCode == bindRequestCode && resultCode == Activity.RESULT_OK) {
            presenter.loadBindInfo(AccountBindActivity.this);
        }
    }
}
