/*
 * Logs a user in by password or by SMS code through LoginManager and reports the outcome to a
 * LoginView. Both paths share one loginOrRegister call with a mode string, and on success set a
 * JPush alias to the stored user id. detachView drops the view so late callbacks skip it, while
 * toasts still show.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.JPushUtils;

public class LoginPresenter {
    private static final String tag = LoginPresenter.class.getSimpleName();

    private LoginManager loginRepo;
    private DataStore accountRepo;
    private LoginView view;

    public LoginPresenter(LoginView loginView){
        view = loginView;
        accountRepo = DataStoreProvider.getDataStore(TuYaApp.getInstance());
        // getTaskRunner() is typed as LoginManager here, and every login call goes through it.
        loginRepo = AppManager.getInstance().getTaskRunner();
    }

    public void detachView(){
        view = null;
    }

    public void loginWithPassword(Activity activity, String phoneNumber, String password){
        // In password mode the second argument is the password and the third is "0"; the SMS
        // method passes area code and code in those slots instead.
        loginRepo.loginOrRegister(phoneNumber, password, "0", "password", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                if(view != null) {
                    view.onLoginSuccess();
                    // Reads the user id from LoginPref inside the callback, so stored user info
                    // must exist by then; the alias is only set while a view is attached.
                    JPushUtils.setAlias(activity,String.valueOf(LoginPref.getUserInfo().userId));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Error 100402 gets the not-registered toast on top of the normal failure
                // callback, even with no view attached.
                if(errorCode == 100402){
                    ToastUtils.show("手机号码未注册");
                }
                if(view != null){
                    view.onLoginFailure();
                }
            }
        });
    }

    public void loginWithSms(Activity activity, String phoneNumber, String areaCode, String smsCode){
        loginRepo.loginOrRegister(phoneNumber, areaCode, smsCode, "sms", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                if(view != null) {
                    view.onLoginSuccess();
                    JPushUtils.setAlias(activity, String.valueOf(LoginPref.getUserInfo().userId));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if(errorCode == 100402){
                    ToastUtils.show("手机号码未注册");
                }
                if(view != null){
                    view.onLoginFailure();
                }
            }
        });
    }

    public LoginManager getLoginRepo(){
        return loginRepo;
    }

    public interface LoginView{
        void onLoginSuccess();
        void onLoginFailure();
    }
}
