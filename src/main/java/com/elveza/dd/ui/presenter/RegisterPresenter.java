/*
 * Registers a phone number through RegisterManager and, if the stored auto-login flag allows,
 * immediately logs in with the same phone and password through LoginManager. A successful run
 * sends the view onRegisterStart, onRegisterSuccess, onAutoLoginStart and then an auto-login
 * result; a registration failure stops after onRegisterFailure. View calls are skipped after
 * detachView, but the requests still run.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.account.RegisterManager;
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;

public class RegisterPresenter {
    private static final String tag = RegisterPresenter.class.getSimpleName();
    private RegisterView view;
    private AccountService registerRepo;
    private LoginManager loginRepo;
    private RegisterManager phoneRepo;
    private DataStore accountStore;

    public RegisterPresenter(RegisterView registerView){
        view = registerView;
        accountStore = DataStoreProvider.getDataStore(TuYaApp.getInstance());
        registerRepo = AppManager.getInstance().getFileCache().getAccountService();
        loginRepo = AppManager.getInstance().getTaskRunner();
        // Both managers come from AppManager under getter names unrelated to their types:
        // getTaskRunner for login, getTaskDispatcher for registration.
        phoneRepo = AppManager.getInstance().getTaskDispatcher();
    }

    public void detachView(){
        view = null;
    }

    public void register(String phoneNum, String password, String smsCode){
        if(view != null){
            view.onRegisterStart();
        }

        phoneRepo.registerWithPhone(phoneNum, password, smsCode, new ResponseCallback<PhoneNumRegisterResponse>() {
            @Override
            public void onSuccess(PhoneNumRegisterResponse response) {
                if(view != null){
                    view.onRegisterSuccess();
                }
                // A missing key defaults to true, so auto-login happens unless the flag was stored
                // as false. The check runs after the view has heard of success.
                boolean isAuto = accountStore.getBoolean("auto_login_after_register", true);

                if(isAuto){
                    autoLogin(phoneNum, password);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null) {
                    view.onRegisterFailure(code, msg);
                }
            }
        });
    }

    /**
     * Uses password mode with "0" in the code slot, the same arguments as
     * LoginPresenter.loginWithPassword, but sets no push alias and shows no toast.
     */
    private void autoLogin(String phoneNum, String password){
        if(view != null){
            view.onAutoLoginStart();
        }

        loginRepo.loginOrRegister(phoneNum, password, "0", "password", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                if(view != null){
                    view.onAutoLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Reported separately from registration failure, since registration has already
                // succeeded at this point.
                if(view != null){
                    view.onAutoLoginFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public interface RegisterView {
        void onRegisterStart();
        void onAutoLoginStart();
        void onRegisterSuccess();
        void onAutoLoginSuccess();
        void onRegisterFailure(int errorCode, String errorMsg);
        void onAutoLoginFailure(int errorCode, String errorMsg);
    }
}
