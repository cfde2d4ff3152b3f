/*
 * Runs the account and settings actions of the settings screens: logout, phone and third-party
 * binding, paged blacklist loading and editing, feedback, version check, bind info, user info and
 * password reset. Each public method hands its arguments to one of three server API objects taken
 * from the app framework, and an anonymous TuyaServerCommonCallback relays the reply to the shared
 * SettingPresenterCallback. Most methods take an Activity; when it is a BaseActivity they show its
 * default progress before the request and release it when the reply arrives. A reply with null
 * data is treated as a failure: a no-data toast is shown, and most methods also call the matching
 * failure callback. mCallback is cleared by release(), so every callback call is null-checked and
 * late replies are dropped for the view, but toasts still appear.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.data.DataBank;
import com.elveza.commondev.data.DataBankFactory;
import com.elveza.commondev.ui.activity.BaseActivity;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.dd.data.entity.response.login.LogoutResponse;
import com.elveza.dd.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.dd.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.dd.data.entity.response.register.PasswordModifyResponse;
import com.elveza.dd.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.dd.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.dd.data.entity.response.user.GetBindInfoResponse;
import com.elveza.dd.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaAuthServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaUserRelationServiceServerApi;
import com.elveza.dd.module.net.TuyaUserServiceServerApi;
import com.elveza.dd.ui.callback.SettingPresenterCallback;

import java.util.List;

/**
 * 系统设置数据处理
 */
public class SettingPresenter {

  private static final String TAG = SettingPresenter.class.getSimpleName();
  /**
   * Preference store for the app instance; the only write in this class is the bound phone number
   * under the key "bindPhoneNum".
   */
  private DataBank mPrefs;

  /**
   * Receiver of every result. It is set once in the constructor and set to null by release().
   * Replies can arrive after that, which is why each use is guarded.
   */
  private SettingPresenterCallback mCallback;
  /**
   * Handles the binding, feedback, version, bind info, user info and password requests.
   */
  private TuyaUserServiceServerApi mTuyaUserServiceServerApi;
  /**
   * Used only by logout.
   */
  private TuyaAuthServerApi mTuyaAuthServerApi;
  /**
   * Used only by the blacklist methods.
   */
  private TuyaUserRelationServiceServerApi mTuyaUserRelationServiceServerApi;

  /**
   * Looks up the app-wide preference store and the three server APIs once, so later requests reuse
   * these same objects.
   */
  public SettingPresenter(SettingPresenterCallback callback) {
    mCallback = callback;
    mPrefs = DataBankFactory.get(TuYaApp.getInstance());
    mTuyaUserServiceServerApi = TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi();
    mTuyaUserRelationServiceServerApi = TuyaAppFramework.getInstance().getServerApi().getUserRelationServiceServerApi();
    mTuyaAuthServerApi = TuyaAppFramework.getInstance().getServerApi().getAuthServerApi();
  }

  /**
   * Only detaches the view; requests still in flight are not cancelled. Their handlers still
   * release progress and show toasts, but no callback method is called.
   */
  public void release() {
    mCallback = null;
  }

  /**
   * On a reply with data, only onLogoutSuccess is reported. A reply without data only shows a
   * toast, and a transport failure only closes the progress, so the view gets no failure callback
   * from this method.
   */
  public void logout(final Activity activity) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaAuthServerApi.logout( new TuyaServerCommonCallback<LogoutResponse>() {

      @Override
      public void onSuccess( LogoutResponse response) {
        // Progress is released before the data check, so the dialog closes whether or not data
        // came back.
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            mCallback.onLogoutSuccess();
          }
        }else{
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }

      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
      }
    });
  }
  /**
   * Requests the SMS code for binding a phone. On success the view receives
   * response.data.bindingPhoneNumberSmsId, which is the kind of value bindPhoneNum expects as its
   * last argument together with the code the user types.
   */
  public void sendBindPhoneNumSmsCode(final Activity activity, final String phoneNumber) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.requestSendBindPhoneNumSmsCode( phoneNumber, new TuyaServerCommonCallback<BindPhoneNumSmsCodeResponse>() {
      @Override
      public void onSuccess(BindPhoneNumSmsCodeResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            mCallback.onSendSmsCodeSuccess(response.data.bindingPhoneNumberSmsId);
          }
        }else{
          if (mCallback != null) {
            mCallback.onSendSmsCodeFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        // The failure callback runs before the progress is released; the other methods do it the
        // other way round.
        if (mCallback != null) {
          mCallback.onSendSmsCodeFailed();
        }
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
      }
    });
  }

  /**
   * Sends the phone number, password, the SMS code and the SMS id from sendBindPhoneNumSmsCode. A
   * failure only shows a fixed toast; there is no bind failure callback, and a null-data reply
   * also calls none.
   */
  public void bindPhoneNum(final Activity activity, final String phoneNumber,String password ,String bindingPhoneNumberSmsCode,String bindingPhoneNumberSmsId) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.requestBindPhoneNum( phoneNumber, password, bindingPhoneNumberSmsCode, bindingPhoneNumberSmsId, new TuyaServerCommonCallback<BindPhoneNumResponse>() {

      @Override
      public void onSuccess( BindPhoneNumResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            // The view is told the phoneNumber argument, while the preference below stores the
            // number the server returned, so the two could differ if the server normalises it.
            mCallback.onBindPhoneNumSuccess(phoneNumber);
          }
          // Runs after the callback, so a view reading "bindPhoneNum" inside onBindPhoneNumSuccess
          // still sees the previous value.
          mPrefs.put("bindPhoneNum", response.data.phoneNumber);
        }else{
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }

      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        // Hard-coded text ("Failed to bind phone") rather than a string resource, so it is not
        // localised like the no-data toast.
        ToastUtil.showShortNormalToast("绑定手机失败");
      }
    });
  }
  /**
   * Takes no Activity, so no progress is shown. On success the view gets the platform type from
   * the response, not the thirdPlatformType argument.
   */
  public void bindThirdParty( String third, String thirdAuthToken,final String thirdPlatformType,String thirdAccountName,String avatarUrl,String machineId) {

    mTuyaUserServiceServerApi.requestBindThirdParty(third,thirdAuthToken,thirdPlatformType,thirdAccountName,avatarUrl,machineId, new TuyaServerCommonCallback<BindThirdPartyResponse>() {

      @Override
      public void onSuccess( BindThirdPartyResponse response) {

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onBindThirdPartySuccess(response.data.thirdPlatformType);
          }
        }else{
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }

      }

      // Failures are swallowed: neither the view nor the user is told.
      @Override
      public void onFailure(int code, String error) {

      }
    });
  }
  /**
   * Loads one blacklist page starting at start. Only a RefreshType.INIT load shows the progress
   * dialog; for example, a later call with any other type shows none, yet its reply still calls
   * release on the activity.
   */
  public void getBlackListData(final Activity activity,long start, final RefreshType refreshType) {
    if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }
    // The page size is fixed at 10 here, so callers that advance start must use the same step.
    mTuyaUserRelationServiceServerApi.getUserBlackList(start, 10, new TuyaServerCommonCallback<GetUserBlackListResponse>() {

      @Override
      public void onSuccess(GetUserBlackListResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){

          if (mCallback != null) {
            // refreshType is passed back unchanged, so the view can tell which kind of load this
            // page answers.
            mCallback.onGetBlackListDataSuccess(response.data.blacklist, refreshType );
          }
        }else{
          if (mCallback != null) {
            mCallback.onGetBlackListDataFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onGetBlackListDataFailed();
        }
      }
    });
  }

  /**
   * position is not sent to the server; it is only echoed to onAddToBlackListSuccess so the view
   * knows which row the result belongs to.
   */
  public void addToBlackList(final Activity activity, long userId, final int position) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserRelationServiceServerApi.addUserToBlackList(userId, new TuyaServerCommonCallback<AddUserToBlackListResponse>() {

      @Override
      public void onSuccess(AddUserToBlackListResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            mCallback.onAddToBlackListSuccess(position);
          }
        }else{
          if (mCallback != null) {
            mCallback.onAddToBlackListFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onAddToBlackListFailed();
        }
      }
    });
  }

  /**
   * The argument order is position then userId, the reverse of addToBlackList. Both are long/int,
   * so a swapped call still compiles. position is only echoed back on success.
   */
  public void removeFromBlackList(final Activity activity, final int position, long userId) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserRelationServiceServerApi.removeUserFromBlackList(userId, new TuyaServerCommonCallback<RemoveUserFromBlackListResponse>() {

      @Override
      public void onSuccess(RemoveUserFromBlackListResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onRemoveFromBlackListSuccess(position);
          }
        }else{
          if (mCallback != null) {
            mCallback.onRemoveFromBlackListFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onRemoveFromBlackListFailed();
        }
      }
    });
  }

  /**
   * adviceText, contact and imageList go to the server as given. The view only learns success or
   * failure, with no payload.
   */
  public void suggestFeedback(final Activity activity, String adviceText, String contact, List<String> imageList) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.suggestFeedback(adviceText, contact, imageList,new TuyaServerCommonCallback<SuggestFeedbackResponse>() {
      @Override
      public void onSuccess(SuggestFeedbackResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onSuggestFeedbackSuccess();
          }
        }else{
          if (mCallback != null) {
            mCallback.onSuggestFeedbackFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onSuggestFeedbackFailed();
        }
      }
    });
  }

  /**
   * Runs without an Activity or progress. On success it reports response.data.version. A transport
   * failure calls onGetNewestVersionFailed without a toast, while a null-data reply does both.
   */
  public void getNewestVersion(String platform) {
    mTuyaUserServiceServerApi.updateVersion(platform, new TuyaServerCommonCallback<UpdateVersionResponse>() {
      @Override
      public void onSuccess(UpdateVersionResponse response) {

        if(response.data != null){

          if (mCallback != null) {
            mCallback.onGetNewestVersionSuccess(response.data.version);
          }
        }else{
          if (mCallback != null) {
            mCallback.onGetNewestVersionFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (mCallback != null) {
          mCallback.onGetNewestVersionFailed();
        }
      }
    });
  }

  /**
   * On success it hands the view response.data.account; both failure paths call
   * onGetBindInfoFailed.
   */
  public void getBindInfo(final Activity activity) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.getBindInfo( new TuyaServerCommonCallback<GetBindInfoResponse>() {
      @Override
      public void onSuccess(GetBindInfoResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onGetBindInfoSuccess(response.data.account);
          }
        }else{
          if (mCallback != null) {
            mCallback.onGetBindInfoFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onGetBindInfoFailed();
        }
      }
    });
  }

  /**
   * Unlike the other API calls, deleteBindInfo takes the callback first and type after it. type is
   * captured as final so the success callback can report which binding was removed.
   */
  public void deleteBindInfo(final Activity activity, final String type) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.deleteBindInfo( new TuyaServerCommonCallback<RemoveBindInfoResponse>() {
      @Override
      public void onSuccess(RemoveBindInfoResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onDeleteBindInfoSuccess(type);
          }
        }else{
          if (mCallback != null) {
            mCallback.onDeleteBindInfoFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onDeleteBindInfoFailed();
        }
      }
    },type);
  }

  /**
   * Fetches the logged-in user; on success the view receives response.data.user.
   */
  public void getCurrentUserInfo(final Activity activity) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.getCurrentLoginUserInfo( new TuyaServerCommonCallback<GetUserInfoResponse>() {
      @Override
      public void onSuccess(GetUserInfoResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onGetCurrentUserInfoSuccess(response.data.user);
          }
        }else{
          if (mCallback != null) {
            mCallback.onGetCurrentUserInfoFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onGetCurrentUserInfoFailed();
        }
      }
    });
  }
  /**
   * The request object goes to the server as given. On success the view gets the user the server
   * returns, not newUserInfo, so it shows the values the server stored.
   */
  public void modifyUserInfo(final Activity activity, ModifyUserInfoRequest newUserInfo) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.requestModifyUserInfo( newUserInfo, new TuyaServerCommonCallback<ModifyUserInfoResponse>() {
      @Override
      public void onSuccess(ModifyUserInfoResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }

        if(response.data != null){
          if (mCallback != null) {
            mCallback.onModifyUserInfoSuccess(response.data.user);
          }
        }else{
          if (mCallback != null) {
            mCallback.onModifyUserInfoFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if (mCallback != null) {
          mCallback.onModifyUserInfoFailed();
        }
      }
    });
  }


  /**
   * Requests a password-reset SMS code. On success the view receives
   * response.data.retrievalPasswordSmsId, the kind of value setPassword takes as its last
   * argument.
   */
  public void sendPasswordRetrievalSmsCode(final Activity activity, String phoneNumber) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.requestPasswordRetrievalSmsCode( phoneNumber,  new TuyaServerCommonCallback<PasswordRetrievalSmsCodeResponse>() {
      @Override
      public void onSuccess(PasswordRetrievalSmsCodeResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            mCallback.onSendPasswordRetrievalSmsCodeSuccess(response.data.retrievalPasswordSmsId);
          }
        }else{
          if (mCallback != null) {
            mCallback.onSendPasswordRetrievalSmsCodeFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }
      }

      @Override
      public void onFailure(int code, String error) {
        // As in sendBindPhoneNumSmsCode, the failure callback runs before the progress is
        // released.
        if (mCallback != null) {
          mCallback.onSendPasswordRetrievalSmsCodeFailed();
        }
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
      }
    });
  }

  /**
   * Sends the phone number, new password, SMS code and SMS id from sendPasswordRetrievalSmsCode.
   * Success carries no payload, so the view only learns that the change went through.
   */
  public void setPassword(final Activity activity, final String phoneNumber, String newPassword, String retrievalPasswordSmsCode,String retrievalPasswordSmsId) {
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDefaultProgress();
    }

    mTuyaUserServiceServerApi.requestPasswordModify(phoneNumber, newPassword,retrievalPasswordSmsCode, retrievalPasswordSmsId, new TuyaServerCommonCallback<PasswordModifyResponse>() {

      @Override
      public void onSuccess( PasswordModifyResponse response) {
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
        if(response.data != null){
          if (mCallback != null) {
            mCallback.onSetPasswordSuccess();
          }
        }else{
          if (mCallback != null) {
            mCallback.onSetPasswordFailed();
          }
          ToastUtil.showShortNormalToast(R.string.network_nodata);
        }

      }

      @Override
      public void onFailure(int code, String error) {
        if (mCallback != null) {
          mCallback.onSetPasswordFailed();
        }
        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).release();
        }
      }

    });
  }

}
