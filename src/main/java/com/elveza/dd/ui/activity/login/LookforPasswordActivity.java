/*
 * Lets a user reset their password. A LoginInputFragment in mode 2 collects the phone number, SMS
 * code, SMS id and new password, and submit hands them to PasswordModifyPresenter. The presenter
 * is created after initData, which works because only the next button and onDestroy use it.
 */
package com.elveza.dd.ui.activity.login;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.commondev.utils.PasswordEncryptor;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.presenter.PasswordModifyPresenter;
import com.elveza.dd.ui.fragment.login.LoginInputFragment;

public class LookforPasswordActivity extends DDBaseActivity implements PasswordModifyPresenter.PasswordModifyView {

    private LoginInputFragment loginInputFragment;

    private PasswordModifyPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display metrics are set up before the layout is inflated.
        DisplayUtils.initDisplay(getWindowManager());
        setContentView(R.layout.activity_forget_password_new);
        ButterKnife.bind(this);
        initData();
        presenter = new PasswordModifyPresenter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        applyStatusBar(false, true);
        loginInputFragment = new LoginInputFragment();
        loginInputFragment.setLoginMode(2);
        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, loginInputFragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.title_container, R.id.next})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.title_container:
                // The title area acts as a back button.
                onBackPressed();
                break;
            case R.id.next:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit(){
        LoginInfo info = loginInputFragment.collectLoginInfo();
        // A null result means the fragment gave no input, and no request is made.
        if(info != null){
            String phoneNum = info.phoneNumber;
            String sms = info.vcodeLoginSmsCode;
            String password = info.password;
            String smsId = info.vcodeLoginSmsId;
            // Only the password is encrypted. The phone number, SMS code and SMS id are sent as
            // entered.
            presenter.modifyPassword(this, phoneNum, PasswordEncryptor.encrypt(password), sms, smsId);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onModifyStart() {

    }

    @Override
    public void onModifySuccess() {

    }

    @Override
    public void onModifyFailure(int errorCode, String message) {

    }
}
