/*
 * Signs the user in with a phone number and an SMS code, and offers the same three third-party
 * providers as LoginActivity. A LoginInputFragment in mode 3 supplies the phone, code and SMS id
 * to LoginPresenter.loginWithSms. Its LoginView callbacks and thirdPartyLoginListener both release
 * the progress shown before each request. Success starts a new task and closes the screen, and
 * onResume closes it as soon as LoginPref reports a logged-in user.
 */
package com.elveza.dd.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.presenter.LoginPresenter;
import com.elveza.dd.ui.fragment.login.LoginInputFragment;
import com.elveza.dd.utils.ActivityUtils;

public class SmsCodeLoginActivity extends DDBaseActivity implements LoginPresenter.LoginView {

    private static final String TAG5 = SmsCodeLoginActivity.class.getSimpleName();
    private LoginPresenter loginPresenter;
    private LoginInputFragment loginInputFragment;

    @BindView(R.id.qq_login)
    ImageView mIvQQLogin;
    @BindView(R.id.wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.weibo_login)
    ImageView mIvWeiboLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initDisplay(getWindowManager());
        setContentView(R.layout.activity_sms_code_login);
        ButterKnife.bind(this);
        // The presenter must exist before initData and before any click. onDestroy detaches it.
        loginPresenter = new LoginPresenter(this);
        initData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        applyStatusBar(false, true);
        loginInputFragment = new LoginInputFragment();
        loginInputFragment.setLoginMode(3);
        // Same container and commit style as the other login screens. Only the mode number
        // differs.
        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, loginInputFragment)
                .commitAllowingStateLoss();
    }

    private void submit(){
        LoginInfo loginInfo = loginInputFragment.collectLoginInfo();
        if(loginInfo != null){
            String phoneNum = loginInfo.phoneNumber;
            String sms = loginInfo.vcodeLoginSmsCode;
            String smsId = loginInfo.vcodeLoginSmsId;
            // Unlike registration, no local checks are made here. The phone and code are sent as
            // the fragment returns them.
            showDefaultProgress();
            loginPresenter.loginWithSms(this, phoneNum, sms, smsId);
        }
    }

    @OnClick({R.id.close, R.id.login, R.id.weibo_login, R.id.qq_login, R.id.wechat_login, R.id.register, R.id.password_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weibo_login:
                showDefaultProgress();
                // Provider codes match LoginActivity: 2 for weibo_login, 1 for wechat_login and 0
                // for qq_login.
                loginPresenter.getLoginRepo().loginWithThirdParty(2, this, thirdPartyLoginListener);
                break;
            case R.id.wechat_login:
                // If a.b(this) is false, a toast is shown and no progress or request starts.
                if (com.dravovio.thirdpartutils.a.b(this)) {
                    showDefaultProgress();
                    loginPresenter.getLoginRepo().loginWithThirdParty(1, this, thirdPartyLoginListener);
                } else {
                    ToastUtils.show("你未安装微信，请安装后重试或用其他方式登陆");
                }
                break;
            case R.id.qq_login:
                showDefaultProgress();
                loginPresenter.getLoginRepo().loginWithThirdParty(0, this, thirdPartyLoginListener);
                break;
            case R.id.close:
                finish();
                break;
            case R.id.login:
                submit();
                break;
            case R.id.password_login:
                ActivityUtils.start(this, LoginActivity.class);
                // This screen and LoginActivity each start the other and finish themselves, so
                // switching modes replaces the screen instead of stacking it.
                finish();
                break;
            case R.id.register:
                ActivityUtils.start(this, RegisterActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        loginPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes itself if a login completed while it was
        // in the background.
        if (LoginPref.hasUserPermission()) {
            //already login success
            finish();
        }
    }

    private LoginManager.ThirdPartyLoginCallback thirdPartyLoginListener = new LoginManager.ThirdPartyLoginCallback() {

        @Override
        public void onLoginSuccess(ThirdPartyLoginResponse response) {
            release();
            // Provider logins always go to HomeActivity, without the user-name check that SMS
            // login applies.
            ActivityUtils.startNewTask(TuYaApp.getInstance(), HomeActivity.class);
            finish();
        }

        @Override
        public void onLoginError(int errorCode, String message) {
            release();
            ToastUtils.showOnUiThread("登录失败");
        }

        @Override
        public void onLoginCancel() {
            release();
            ToastUtils.showOnUiThread("登录取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed unfiltered to a.a after the base class has handled it.
        com.dravovio.thirdpartutils.a.a(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess() {
        release();
        // A stored user without a userName goes to EditUserInfoActivity. A user with a name, or no
        // stored user, goes to HomeActivity.
        if(LoginPref.getUserInfo() != null && StringUtils.isEmpty(LoginPref.getUserInfo().userName)) {
            ActivityUtils.startNewTask(this, EditUserInfoActivity.class);
        } else {
            ActivityUtils.startNewTask(this, HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onLoginFailure() {
        // Only hides the progress. No toast appears here.
        release();
    }

}
