/*
 * Requests SMS verification codes for register, password retrieval or login, each through a
 * different service. It also drives a 60-second countdown on the main looper that tells an
 * SmsCodeView when resending is allowed. sendSmsCode routes by type. Each path shows sending
 * progress, starts the countdown on success if a view is attached, and keeps the returned SMS id,
 * which getSmsId exposes. release detaches the view and stops the countdown.
 */
package com.elveza.dd.ui.presenter;

import android.os.Looper;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.CountDownTask;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.account.RegisterManager;

public class SmsCodePresenter {

    private static final String TAG = SmsCodePresenter.class.getSimpleName();

    private SmsCodeView view;
    private AccountService userRepository;
    /**
     * Id from the latest successful code request. Each success that carries data overwrites it,
     * and getSmsId reads it back.
     */
    private String smsId = "";
    private DataStore preferences = DataStoreProvider.get(TuYaApp.getInstance());
    private LoginManager     loginRepository;
    private RegisterManager  registerRepository;
    /** sms cdTimer task**/
    private CountDownTask countDownTask;

    public void release() {
        // The view is cleared before stopping, so any listener callback fired by the stop finds no
        // view and calls nothing.
        this.view = null;
        countDownTask.stop();
    }

    public String getSmsId() {
        return smsId;
    }

    /** Constructor Function **/
    public SmsCodePresenter(SmsCodeView view_) {
        // Field initializers run before this body, including countDownCallback declared further
        // down, so the listener handed to CountDownTask is already set.
        view = view_;
        userRepository = AppManager.getInstance().getFileCache().getAccountService();
        loginRepository = AppManager.getInstance().getTaskRunner();
        registerRepository = AppManager.getInstance().getTaskDispatcher();
        //init countdown
        countDownTask = new CountDownTask(60 * 1000, Looper.getMainLooper(), countDownCallback);
    }

    /** request smsCode **/
    public void sendSmsCode(int type, String phoneNum) {
        // 1 is register, 2 is password retrieval and 3 is login; any other type sends nothing and
        // leaves the view as it is.
        switch (type) {
            case 1: {
                sendRegisterSmsCode(phoneNum);
                break;
            }
            case 2: {
                sendPasswordRetrievalSmsCode(phoneNum);
                break;
            }
            case 3: {
                sendLoginSmsCode(phoneNum);
                break;
            }
        }
    }

    /** request smsCode for register**/
    private void sendRegisterSmsCode(String phoneNum) {
        if(view!=null)view.showSendingProgress();
        registerRepository.sendRegisterSms(phoneNum, new ResponseCallback<RegisterSmsCodeResponse>() {
            @Override
            public void onSuccess(RegisterSmsCodeResponse response) {
                // The countdown starts only while a view is attached. The SMS id is stored either
                // way, as long as the response has data.
                if (view != null) {
                    countDownTask.start();
                }
                if (response.data != null) smsId = response.data.registerSmsId;
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                // The error is toasted whatever the view state, then resend is re-enabled at once
                // instead of waiting for a countdown.
                ToastUtils.showToast(errorMsg);
                if (view != null) {
                    view.enableResend();
                }
            }
        });
    }

    /**
     * countDown callback
     */
    private CountDownTask.CountDownListener countDownCallback = new CountDownTask.CountDownListener() {

        @Override
        public void onTick(int countDown) {
            // Each tick is forwarded only while a view is attached.
            if (view != null) {
                view.showCountdown(countDown);
            }
        }

        @Override
        public void onFinish() {
            // A natural finish and an explicit stop both lead to the same resend state.
            if (view != null) {
                view.enableResend();
            }
        }

        @Override
        public void onStop() {
            if (view != null) {
                view.enableResend();
            }
        }
    };

    /** request smsCode for Login**/
    private void sendLoginSmsCode(String phoneNum) {
        if(view!=null)view.showSendingProgress();
        // Login codes go through LoginManager's own SmsCodeCallback, whose failure method is
        // onFailure rather than onError.
        loginRepository.sendSmsCode(phoneNum, new LoginManager.SmsCodeCallback() {
            @Override
            public void onSuccess(LoginSmsCodeResponse response) {
                if (view != null) {
                    countDownTask.start();
                }
                if (response.data != null) smsId = response.data.vcodeLoginSmsId;
            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                if (view != null) {
                    view.enableResend();
                }
            }
        });
    }


    private void sendPasswordRetrievalSmsCode(String phoneNum){
        if(view!=null)view.showSendingProgress();
        // Uses the same AccountService call as
        // UserAccountPresenter.requestPasswordRetrievalSmsCode, but reports to the countdown view
        // instead.
        userRepository.getPasswordRetrievalSmsCode(phoneNum, new ResponseCallback<PasswordRetrievalSmsCodeResponse>() {
            @Override
            public void onSuccess(PasswordRetrievalSmsCodeResponse response) {
                if (view != null) {
                    countDownTask.start();
                }
                if (response.data != null) smsId = response.data.retrievalPasswordSmsId;
            }
            @Override
            public void onError(int responseCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                if (view != null) {
                    view.enableResend();
                }
            }
        });
    }

    /**
     *
     * View Callback
     */
    public interface SmsCodeView {
        void showCountdown(int seconds);
        void enableResend();
        void showSendingProgress();
    }
}
