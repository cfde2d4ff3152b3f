/*
 * Handles registration. It registers this install with the server to get a device id, persists
 * that id in DataBank under device_* keys, and hands it to the server API's updateHeipaAppMessage.
 * It also relays phone-number and third-party registration to the user service API. Phone
 * registration takes two steps: requestSendRegisterSmsCode stores the returned registerSmsId, and
 * register sends that stored id with the phone number, password and code, so the SMS request must
 * succeed first. Device registration outcomes go to the single Callback set with setCallback.
 */
package com.elveza.dd.module.login;

import com.elveza.commondev.data.DataBank;
import com.elveza.commondev.data.DataBankFactory;
import com.elveza.commondev.utils.TextUtils;
import com.elveza.dd.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.dd.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.dd.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.net.TuyaServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaUserServiceServerApi;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Register Management
 * 1. Obtain uuid from server as unique deviceId for data consistency which can be used for logging in with deviceId when users don't have one.
 * 2. Manage registering user behaviors.
 */
public class RegisterManager {
    private static final String TAG = RegisterManager.class.getSimpleName();
    private DataBank mPref = null;
    private TuyaServerApi mTuyaServerApi;
    private TuyaUserServiceServerApi mUserServiceServerApi;
    private Callback mCallback;
    /**
     * Starts empty and is replaced only when an SMS-code response carries data; register sends
     * whatever value it holds.
     */
    private String mRegisterSmsId = "";
    private SimpleDateFormat mSimpleDateFormat;
    public RegisterManager(TuyaServerApi serverApi) {
        mTuyaServerApi = serverApi;
        mUserServiceServerApi = mTuyaServerApi.getUserServiceServerApi();
        mPref = DataBankFactory.get(TuYaApp.getInstance());
        mSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Keeps a single callback, so a new one replaces the old. Null is allowed because every use
     * checks for it.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 是否注册设备
     *
     * @return boolean
     */
    public boolean hasDeviceRegistered() {
        return RegisterPref.hasDeviceRegistered();
    }

    /**
     * 注册设备
     */
    public void deviceRegister() {
        mUserServiceServerApi.deviceRegister(new TuyaServerCommonCallback<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse response) {
                // With no data the registration is not saved and the callback hears of a failure.
                if (response.data == null) {
                    onFailure(0, null);
                    return;
                }
                // Persists the new id before notifying the callback.
                updateDeviceRegisteredCache(true, response.data.deviceId);

                if (mCallback != null) {
                    mCallback.onDeviceRegisterSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mCallback != null) {
                    mCallback.onDeviceRegisterFailed();
                }
            }
        });
    }

    /**
     * 请求手机注册短信验证码
     *
     * @param phoneNum 手机号
     * @param callback sms code callback.
     */
    public void requestSendRegisterSmsCode(String phoneNum, final TuyaServerCommonCallback<RegisterSmsCodeResponse> callback) {
        mUserServiceServerApi.requestSendRegisterSmsCode(phoneNum, new TuyaServerCommonCallback<RegisterSmsCodeResponse>() {
            @Override
            public void onSuccess(RegisterSmsCodeResponse response) {
                // Only a response with data updates the stored id. Otherwise the earlier id, or
                // the initial empty string, stays and is what register sends.
                if (response.data != null) mRegisterSmsId = response.data.registerSmsId;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 注册
     *
     * @param phoneNum String
     * @param password String
     * @param code     短信验证码
     * @param callback callback
     */
    public void register(String phoneNum, String password, String code, final TuyaServerCommonCallback<PhoneNumRegisterResponse> callback) {
        // Sends the mRegisterSmsId from the last SMS-code response that carried data, and passes
        // the result and any failure through unchanged.
        mUserServiceServerApi.phoneNumRegister(phoneNum, password, code, mRegisterSmsId, new TuyaServerCommonCallback<PhoneNumRegisterResponse>() {
            @Override
            public void onSuccess(PhoneNumRegisterResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }


    /**
     * 第三方注册
     */
    public void registerThirdParty(String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, final TuyaServerCommonCallback<ThirdPartyRegisterResponse> callback) {
        // An empty account name, as judged by TextUtils.isEmpty, is replaced by a fixed default
        // name. The callback goes straight to the API and no local state changes.
        if (!TextUtils.isEmpty(thirdAccountName)) {
            mUserServiceServerApi.thirdPartyRegister(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, callback);
        } else {
            mUserServiceServerApi.thirdPartyRegister(thirdAuthToken, thirdPlatformType, "\u563f\u556a\u7528\u6237", avatarUrl, callback);
        }

    }


    /**
     * The id is saved and passed to updateHeipaAppMessage whatever the value of registered. The
     * registration time, as both a string and milliseconds, is written only when registered is
     * true. LoginManager.login also calls this after its own registration.
     */
    public void updateDeviceRegisteredCache(boolean registered, String deviceId) {
        mPref.put("device_registered", registered);
        mPref.put("device_id", deviceId);
        mTuyaServerApi.updateHeipaAppMessage(deviceId);
        Date d = new Date();
        if (registered) {

            mPref.put("device_registered_time", mSimpleDateFormat.format(d));
            mPref.put("device_registered_time_ms", d.getTime());
        }
    }

    /**
     * onDeviceRegisterSuccess fires after the new id is persisted. onDeviceRegisterFailed fires on
     * a server error or on a response without data.
     */
    public interface Callback {
        void onDeviceRegisterSuccess();

        void onDeviceRegisterFailed();
    }

}
