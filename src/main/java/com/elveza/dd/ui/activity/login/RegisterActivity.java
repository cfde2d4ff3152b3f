/*
 * Registers a new account. A LoginInputFragment in mode 1 gathers the phone number, SMS code and
 * password, and submit checks them before calling RegisterPresenter with the encrypted password.
 * The presenter reports failure of the registration or of the login that follows it, and either
 * failure hides the progress. A successful auto-login sets the push alias and opens the next
 * screen as a new task.
 */
package com.elveza.dd.ui.activity.login;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.commondev.utils.PhoneNumberValidator;
import com.elveza.commondev.utils.PasswordEncryptor;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.presenter.RegisterPresenter;
import com.elveza.dd.ui.fragment.login.LoginInputFragment;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.JPushUtils;

public class RegisterActivity extends DDBaseActivity implements RegisterPresenter.RegisterView {

    private LoginInputFragment loginInputFragment;

    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initDisplay(getWindowManager());
        setContentView(R.layout.activity_register_new);
        ButterKnife.bind(this);
        initData();
        presenter = new RegisterPresenter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        applyStatusBar(false, true);
        loginInputFragment = new LoginInputFragment();
        loginInputFragment.setLoginMode(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, loginInputFragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.title_container, R.id.next,R.id.use_des})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.title_container:
                onBackPressed();
                break;
            case R.id.next:
                submit();
                break;
            case R.id.use_des:
                // Opens the user agreement page in WebViewActivity under the given title.
                WebViewActivity.start(this, "用户协议", "https://agreement.example/useragreement/useragreement.html", "http://app.example/");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private void submit(){
        LoginInfo info = loginInputFragment.collectLoginInfo();
        if(info != null){
            String phoneNum = info.phoneNumber;
            String sms = info.vcodeLoginSmsCode;
            String password = info.password;
            // Checks run in the order phone, code, password and stop at the first failure, each
            // with its own toast. The progress is shown only after all three pass.
            if(!PhoneNumberValidator.isValid(phoneNum)){
                ToastUtils.show("请输入正确的手机号码");
                return;
            }
            // Only an exactly empty string fails here, so a code made only of spaces passes.
            if(sms.equals("")){
                ToastUtils.show("请输入验证码");
                return;
            }
            if(password.equals("")){
                ToastUtils.show("请输入密码");
                return;
            }
            showDefaultProgress();
            // Unlike the reset and SMS login screens, only the code is sent, with no SMS id.
            presenter.register(phoneNum, PasswordEncryptor.encrypt(password), sms);
        }
    }

    @Override
    public void onRegisterStart() {

    }

    /**
     * Nothing is released on registration success. The progress stays until one of the auto-login
     * callbacks.
     */
    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onRegisterFailure(int errorCode, String message) {
        release();
    }

    @Override
    public void onAutoLoginStart() {

    }

    @Override
    public void onAutoLoginSuccess() {
        release();
        // Sets the push alias to the logged-in user's id as a string before navigating.
        JPushUtils.setAlias(this, String.valueOf(LoginPref.getUserInfo().userId));
        // A stored user with no userName goes to EditUserInfoActivity. Otherwise, or when no user
        // info is stored, HomeActivity opens.
        if(LoginPref.getUserInfo() != null && StringUtils.isEmpty(LoginPref.getUserInfo().userName)) {
            ActivityUtils.startNewTask(this, EditUserInfoActivity.class);
        } else {
            ActivityUtils.startNewTask(this, HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onAutoLoginFailure(int errorCode, String message) {
        release();
    }
}
