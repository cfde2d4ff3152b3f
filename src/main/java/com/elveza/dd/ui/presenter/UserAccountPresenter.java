/*
 * Runs account-settings requests against AccountService and reports each outcome to an
 * AccountCallbacks view: phone and third-party binding, feedback, version check, bind info, user
 * info, profile edits and password reset. Most methods take the calling Activity; when it is a
 * BaseActivity, they show its default progress before the request and release it in both the
 * success and error callbacks. A success with non-null data passes a field of it to one view
 * method. A success without data calls a fallback view method and shows the network_nodata toast,
 * and most errors call the same fallback without a toast. Every view call is null-checked, so
 * detachView cuts off late results.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.ui.activity.BaseActivity;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.dd.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.dd.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.dd.data.entity.response.register.PasswordModifyResponse;
import com.elveza.dd.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.dd.data.entity.response.user.GetBindInfoResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.LoginApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.api.UserRelationService;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.AccountCallbacks;

import java.util.List;

public class UserAccountPresenter {

    private static final String TAG = UserAccountPresenter.class.getSimpleName();
    private AccountCallbacks view;
    /**
     * Key-value store; only bindPhoneNum writes to it, under the "bindPhoneNum" key.
     */
    private DataStore preferences;
    private AccountService    userRepository;
    private UserRelationService accountRepository;
    private LoginApi            settingsRepository;

    /**
     * Constructor Function
     *
     */
    public UserAccountPresenter( AccountCallbacks view) {
        this.view = view;
        this.preferences = DataStoreProvider.get(TuYaApp.getInstance());
        userRepository = AppManager.getInstance().getFileCache().getAccountService();
        accountRepository = AppManager.getInstance().getFileCache().getUserRelationService();
        settingsRepository = AppManager.getInstance().getFileCache().getLoginApi();
    }

    public void detachView() {
        // Pending requests still complete, release any progress and show toasts, but no longer
        // reach a view.
        view = null;
    }

    public void requestBindPhoneSmsCode(Activity activity, String phoneNum){
        // Callers that are not a BaseActivity get no progress indicator, and the release calls in
        // the callbacks are skipped for them too.
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.getBindPhoneSmsCode(phoneNum , new ResponseCallback<BindPhoneNumSmsCodeResponse>() {
            @Override
            public void onSuccess(BindPhoneNumSmsCodeResponse response) {
                // Progress is released before the view is told anything, so view handlers run with
                // the indicator already gone.
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    if(view != null)view.onPhoneChanged(response.data
                            .bindingPhoneNumberSmsId);
                }else {
                    // An empty response tells the view, then toasts; the error path reuses
                    // onLoginStart without a toast.
                    if(view!=null)view.onLoginStart();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(view!=null)view.onLoginStart();
                // On error the view is notified first and the progress released after, the reverse
                // of the success path.
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
            }
        });
    }

    public void bindPhoneNum(Activity activity, String phoneNum, String smsId, String verifyCode, String passWord) {
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.bindPhoneNumber(phoneNum, smsId, verifyCode, passWord, new ResponseCallback<BindPhoneNumResponse>() {
            @Override
            public void onSuccess(BindPhoneNumResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    // The view gets the number the caller sent, while the store keeps the number
                    // the server returned in response.data.phoneNumber.
                    if(view != null)view.onPasswordChanged(phoneNum);
                    preferences.putString("bindPhoneNum", response.data.phoneNumber);
                }else{
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                // Failure shows a fixed error toast and leaves the view untouched.
                ToastUtils.showErrorToast("绑定手机失败");
            }
        });
    }

    public void bindThirdPartyAccount(String openId,String thirdPartyType,String accessToken,String nickname,String avatarUrl,String gender){
        // There is no Activity argument, so no progress indicator is shown for this request.
        userRepository.bindThirdParty(openId, thirdPartyType, accessToken, nickname, avatarUrl, gender,
                new ResponseCallback<BindThirdPartyResponse>() {
            @Override
            public void onSuccess(BindThirdPartyResponse response) {
                if(response.data != null){
                    if(view!= null)view.onNicknameChanged(response.data
                            .thirdPlatformType);
                }else{
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                // Errors and empty responses show the same network_nodata toast; the view is told
                // of neither.
                ToastUtils.showToast(R.string.network_nodata);
            }
        });
    }

    public void submitFeedback(Activity activity, String content, String feedback, List<String> suggestionUrls){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.suggestFeedback(content, feedback, suggestionUrls, new ResponseCallback<SuggestFeedbackResponse>() {
            @Override
            public void onSuccess(SuggestFeedbackResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    // Only the presence of response.data matters here; none of its fields are
                    // read.
                    if(view!= null)view.onLogoutStart();
                }else {
                    if(view!=null)view.onLogoutDone();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                // Errors skip the toast that the empty-data branch shows, but the view sees the
                // same onLogoutDone.
                if(view!=null)view.onLogoutDone();
            }
        });
    }

    public void checkAppVersion(String versionCode){
        // Like bindThirdPartyAccount, this shows no progress indicator. The empty-data and error
        // paths both end in onUploadStart, and only the first adds a toast.
        userRepository.updateVersion(versionCode, new ResponseCallback<UpdateVersionResponse>() {
            @Override
            public void onSuccess(UpdateVersionResponse response) {
                if(response.data != null){
                    if(view != null)view.onVersionLoaded(response.data.version);
                }else {
                    if(view!=null)view.onUploadStart();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(view!=null)view.onUploadStart();
            }
        });
    }

    public void loadBindInfo(Activity activity){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.getBindInfo(new ResponseCallback<GetBindInfoResponse>() {
            @Override
            public void onSuccess(GetBindInfoResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    if(view != null)view.onAccountsLoaded(response.data.account);
                }else {
                    if(view!=null)view.onUploadDone();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(view!=null)view.onUploadDone();
            }
        });
    }

    public void removeBindInfo(Activity activity, String account){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        // The account to unbind goes as the last argument, after the callback.
        userRepository.removeBindInfo(new ResponseCallback<RemoveBindInfoResponse>() {
            @Override
            public void onSuccess(RemoveBindInfoResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    // The account string the caller passed is handed back to the view, not
                    // anything from response.data.
                    if(view != null)view.onError(account);
                }else {
                    if(view!=null)view.onRetry();

                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(view!=null)view.onRetry();
            }
        }, account);
    }

    public void loadUserInfo(Activity activity){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.getCurrentUserInfo(new ResponseCallback<GetUserInfoResponse>() {
            @Override
            public void onSuccess(GetUserInfoResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    if(view != null)view.onUserInfoUpdated(response.data.user);
                }else {
                    // An empty response and an error both end in onSaveStart, so the view sees one
                    // outcome for either failure.
                    if(view!=null)view.onSaveStart();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(view!=null)view.onSaveStart();
            }
        });
    }

    public void modifyUserInfo(Activity activity, ModifyUserInfoRequest userInfo){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.modifyUserInfo(userInfo, new ResponseCallback<ModifyUserInfoResponse>() {
            @Override
            public void onSuccess(ModifyUserInfoResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    // The user returned in the response, not the request object, goes back to the
                    // view.
                    if(view != null)view.onUserInfoLoaded(response.data.user);
                }else {
                    if(view!=null)view.onSaveDone();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(view!=null)view.onSaveDone();
            }
        });
    }

    public void requestPasswordRetrievalSmsCode(Activity  activity,String phoneNum){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.getPasswordRetrievalSmsCode(phoneNum, new ResponseCallback<PasswordRetrievalSmsCodeResponse>() {
            @Override
            public void onSuccess(PasswordRetrievalSmsCodeResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    if(view != null)view.onAvatarChanged(response.data.retrievalPasswordSmsId);
                }else {
                    if(view!=null)view.onCodeSent();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                // As in requestBindPhoneSmsCode, the error path notifies the view before releasing
                // the progress.
                if(view!=null)view.onCodeSent();
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
            }
        });
    }

    public void modifyPassword(Activity activity, String smsId, String smsCode, String phone, String newPwd){
        if(activity instanceof BaseActivity)((BaseActivity) activity).showDefaultProgress();
        userRepository.modifyPassword(smsId, smsCode,
                phone ,  newPwd, new ResponseCallback<PasswordModifyResponse>() {
            @Override
            public void onSuccess(PasswordModifyResponse response) {
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
                if(response.data != null){
                    // As with feedback, only the presence of data is checked.
                    if(view != null)view.onCodeVerified();
                }else {
                    if(view!=null)view.onFinish();
                    ToastUtils.showToast(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                if(view!=null)view.onFinish();
                if(activity instanceof BaseActivity)((BaseActivity) activity).release();
            }
        });
    }
}
