/*
 * Loads and saves the user's server-side push settings. When the activity is a BaseActivity, each
 * call shows the default progress indicator, and every response path, success or failure, calls
 * that activity's release() before notifying the callback. A success response without data counts
 * as a failure and also shows a no-data toast, while a network failure notifies the callback
 * without a toast. Callbacks are skipped once release() on this presenter has cleared them.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.ui.activity.BaseActivity;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.UserServerSettings;
import com.elveza.dd.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaUserServiceServerApi;
import com.elveza.dd.ui.callback.PushSettingPresenterCallback;

public class PushSettingPresenter {
    private PushSettingPresenterCallback mCallback;
    private TuyaUserServiceServerApi mTuyaUserServiceServerApi;
    public PushSettingPresenter(PushSettingPresenterCallback callback) {
        mCallback = callback;
        mTuyaUserServiceServerApi = TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi();
    }

    /**
     * After this, pending responses still call the activity's release() but no longer reach the
     * callback.
     */
    public void release() {
        mCallback = null;
    }

    /**
     * get user Server settings
     * @param activity
     */
    public void getPushSetting(final Activity activity) {
        // An activity that is not a BaseActivity gets no progress indicator and no release() call.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showDefaultProgress();
        }

        mTuyaUserServiceServerApi.getUserSettings(new TuyaServerCommonCallback<GetUserSettingsResponse>() {
            @Override
            public void onSuccess(GetUserSettingsResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).release();
                }
                // Only the settings field of the returned data is passed on; a null data object is
                // reported as a failure.
                if (response.data != null) {
                    if (mCallback != null) {
                        mCallback.onGetPushSettingSuccess(response.data.settings);
                    }
                }else {
                    if (mCallback != null) {
                        mCallback.onGetPushSettingFailed();
                    }
                    // The toast is shown even when the callback has been cleared.
                    ToastUtil.showShortNormalToast(R.string.network_nodata);
                }
            }

            @Override
            public void onFailure(int reason, String message) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).release();
                }
                if (mCallback != null) {
                    mCallback.onGetPushSettingFailed();
                }

            }
        });
    }

    /**
     * modify push setting
     * @param activity
     * @param userServerSettings
     */
    public void modifyPushSetting(final Activity activity, final UserServerSettings userServerSettings) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showDefaultProgress();
        }

        // The settings object is sent as given, and no local state is updated here.
        mTuyaUserServiceServerApi.requestModifyUserSettings(userServerSettings, new TuyaServerCommonCallback<ModifyUserSettingsResponse>() {
            @Override
            public void onSuccess(ModifyUserSettingsResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).release();
                }
                // Success needs only a non-null data field; its contents are not inspected, and
                // the success callback carries no values.
                if (response.data != null) {
                    if (mCallback != null) {
                        mCallback.onModifyPushSettingSuccess();
                    }
                }else {
                    if (mCallback != null) {
                        mCallback.onModifyPushSettingFailed();
                    }
                    ToastUtil.showShortNormalToast(R.string.network_nodata);
                }

            }

            // Unlike the empty-data case, a request failure shows no toast and drops the server's
            // reason and message.
            @Override
            public void onFailure(int reason, String message) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).release();
                }
                if (mCallback != null) {
                    mCallback.onModifyPushSettingFailed();
                }
            }
        });
    }
}
