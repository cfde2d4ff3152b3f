/*
 * Sends a password-reset request with phone number, new password, verification code and SMS id,
 * and reports start, success and failure to an optional callback. The constructor takes the
 * callback and release() clears it; once it is null, each notification is skipped, but the toasts
 * and the activity finish still run.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.data.DataBank;
import com.elveza.commondev.data.DataBankFactory;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.data.entity.response.register.PasswordModifyResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaUserServiceServerApi;

public class LookforPasswordPresenter {

  private static final String TAG = LookforPasswordPresenter.class.getSimpleName();

  private DataBank mPref;
  private LookforPasswordPresenterCallback mCallback;

  private TuyaUserServiceServerApi mUserServiceServerApi;

  /**
   * Reads the user-service API from the app framework singleton, so the framework must be set up
   * before a presenter is built.
   */
  public LookforPasswordPresenter(LookforPasswordPresenterCallback callback) {
    mPref = DataBankFactory.get(TuYaApp.getInstance());
    this.mCallback = callback;

    this.mUserServiceServerApi = TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi();
  }

  public void release() {
    this.mCallback = null;
  }

  public void resetPassword(final Activity activity, String phonenum, String password, String code, String smsId) {
    // onPreModifyPassword fires synchronously, before the request is sent.
    if (mCallback != null) {
      mCallback.onPreModifyPassword();
    }
    mUserServiceServerApi.requestPasswordModify(phonenum, password, code, smsId, new TuyaServerCommonCallback<PasswordModifyResponse>() {
      @Override
      public void onSuccess(PasswordModifyResponse response) {
        if (mCallback != null) {
          mCallback.onModifyPasswordSuccess();
        }
        ToastUtil.showShortNormalToast("密码修改成功");
        // Success closes the activity passed in; failure leaves it open.
        activity.finish();
      }

      @Override
      public void onFailure(int reason, String message) {
        if (mCallback != null) {
          mCallback.onModifyPasswordFailed(reason, message);
        }
        ToastUtil.showShortNormalToast("密码修改失败");
      }
    });
  }



  /**
   * Implemented by the caller; onModifyPasswordFailed receives the server's reason code and
   * message unchanged.
   */
  public interface LookforPasswordPresenterCallback {
    void onPreModifyPassword();
    void onModifyPasswordSuccess();
    void onModifyPasswordFailed(int reason, String message);
  }



}
