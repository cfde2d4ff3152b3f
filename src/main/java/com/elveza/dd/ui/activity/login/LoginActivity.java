/*
 * Lets the user sign in by phone and password, or through one of three third-party providers, with
 * a LoginInputFragment in mode 0 holding the input fields. Password logins go through
 * LoginPresenter, whose LoginView callbacks land in onLoginSuccess and onLoginFailure. Provider
 * logins go through the presenter's login repository and report to thirdPartyLoginListener. Each
 * request that shows the progress indicator ends in release() in one of those callbacks, and any
 * success starts HomeActivity as a new task and closes this screen.
 */
package com.elveza.dd.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.commondev.utils.PasswordEncryptor;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.presenter.LoginPresenter;
import com.elveza.dd.ui.fragment.login.LoginInputFragment;
import com.elveza.dd.utils.ActivityUtils;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends DDBaseActivity implements LoginPresenter.LoginView {

    private static final String TAG4 = LoginActivity.class.getSimpleName();
    private LoginPresenter loginPresenter;
    private LoginInputFragment loginInputFragment;

    @BindView(R.id.qq_login)
    ImageView mIvQQLogin;
    @BindView(R.id.wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.weibo_login)
    ImageView mIvWeiboLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);
        // Created before initData and before any click can reach it. onDestroy relies on it being
        // non-null.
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
        loginInputFragment.setLoginMode(0);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, loginInputFragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.close, R.id.login, R.id.weibo_login, R.id.qq_login, R.id.wechat_login, R.id.register, R.id.forget_password, R.id.sms_code_login})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.weibo_login:
                showDefaultProgress();
                // The provider is chosen by integer: 2 for the weibo_login button, 1 for
                // wechat_login and 0 for qq_login.
                loginPresenter.getLoginRepo().loginWithThirdParty(2, this, thirdPartyLoginListener);
                break;
            case R.id.wechat_login:
                // When a.b(this) returns false, only a toast is shown and no progress or request
                // starts.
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
                // A null result means the fragment gave no login info, and the click does nothing
                // more.
                LoginInfo loginInfo = loginInputFragment.collectLoginInfo();
                if(loginInfo != null) {
                    try{
                        String phoneNum = loginInfo.phoneNumber;
                        String password = loginInfo.password;
                        showDefaultProgress();
                        // The password goes through PasswordEncryptor before it is handed to the
                        // presenter, so the raw text is not passed on.
                        loginPresenter.loginWithPassword(this, phoneNum, PasswordEncryptor.encrypt(password));
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
                break;
            case R.id.register:
                ActivityUtils.start(this, RegisterActivity.class);
                break;
            case R.id.forget_password:
                ActivityUtils.start(this,LookforPasswordActivity.class);
                break;
            case R.id.sms_code_login:
                // Unlike register and forget_password, this path finishes the login screen, so the
                // SMS screen replaces it instead of stacking on top.
                ActivityUtils.start(this, SmsCodeLoginActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter stops delivering results to this view.
        loginPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        // Checked on every resume, so the screen closes itself once a login has finished
        // elsewhere.
        if (LoginPref.hasUserPermission()) {
            //already login success
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed unfiltered to a.a after the base class has seen it.
        com.dravovio.thirdpartutils.a.a(requestCode, resultCode, data);
    }

    private LoginManager.ThirdPartyLoginCallback thirdPartyLoginListener = new LoginManager.ThirdPartyLoginCallback() {

        @Override
        public void onLoginSuccess(ThirdPartyLoginResponse response) {
            release();
            // Uses the application object as the context for starting HomeActivity, while the
            // password path below uses the activity.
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
    public void onLoginSuccess() {
        release();
        ActivityUtils.startNewTask(this, HomeActivity.class);
        finish();
    }

    @Override
    public void onLoginFailure() {
        // Only hides the progress. No toast is shown here, unlike the provider error path.
        release();
    }
}
