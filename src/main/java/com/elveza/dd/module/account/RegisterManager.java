/*
 * Registers the device, a phone number or a third-party account with the AccountService, and
 * records device registration in a DataStore. Device registration reports its outcome to the
 * single RegisterListener if one is set, while the other calls pass results to the caller's
 * ResponseCallback. sendRegisterSms stores the server's SMS id, which registerWithPhone sends
 * later, so the two must run in that order.
 */
package com.elveza.dd.module.account;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.dd.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.dd.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.TuYaApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterManager {

    private static final String TAG = RegisterManager.class.getSimpleName();

    private ApiClient apiProvider;

    private AccountService registerApi;

    private SimpleDateFormat dateFormat;
    /**
     * DataStore for this app instance; saveDeviceRegistration writes the device registration keys
     * here.
     */
    private DataStore settings = null;

    /**
     * Single optional listener; while it is null, registration outcomes are not reported.
     */
    private RegisterListener listener;

    /**
     * Written by sendRegisterSms and sent by registerWithPhone; keeps its initial value until a
     * response with data arrives.
     */
    private String smsId ="";

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    public RegisterManager(ApiClient apiProvider) {
        this.apiProvider = apiProvider;
        this.registerApi = apiProvider.getAccountService();
        this.settings = DataStoreProvider.getInstance(TuYaApp.getInstance());
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public boolean isDeviceRegistered() {
        return RegisterPref.hasDeviceRegistered();
    }

    public void registerDevice(){
        registerApi.registerDevice(new ResponseCallback<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse data) {
                // With no data the registration is not saved and the listener is told of a
                // failure, so no login follows.
                if(data.data == null){
                    ToastUtils.show("null");
                    if (listener != null){
                        listener.onRegisterFailure();
                    }
                }else {
                    saveDeviceRegistration(true, data.data.deviceId);
                    if (listener != null){
                        listener.onRegisterSuccess();
                    }
                }
            }

            // A network or server error reports failure the same way as a response without data.
            @Override
            public void onError(int errorCode, String message) {
                if (listener != null){
                    listener.onRegisterFailure();
                }
            }
        });
    }

    public void sendRegisterSms(String phoneNum, final ResponseCallback<RegisterSmsCodeResponse> callback){
        registerApi.getRegisterSmsCode(phoneNum, new ResponseCallback<RegisterSmsCodeResponse>() {
            @Override
            public void onSuccess(RegisterSmsCodeResponse data) {
                // A response without data leaves the previous smsId in place but is still passed
                // on as a success.
                if (data.data != null) {
                    smsId = data.data.registerSmsId;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode,message);
            }
        });
    }

    /**
     * Sends the smsId from the latest sendRegisterSms response that had data; results go straight
     * to the callback.
     */
    public void registerWithPhone( String phoneNum, String smsNum, String passwords,
                                   final ResponseCallback<PhoneNumRegisterResponse> callback) {
        registerApi.registerByPhoneNum(phoneNum,smsNum,passwords,smsId, new ResponseCallback<PhoneNumRegisterResponse>() {
            @Override
            public void onSuccess(PhoneNumRegisterResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode,message);
            }
        });
    }

    public void registerThirdParty(String key, String token, String name, String pic,
                                   final ResponseCallback<ThirdPartyRegisterResponse> callback) {
        // An empty name is replaced by a fixed default display name; the callback receives the
        // server result directly.
        if (!StringUtils.isEmpty(name)){
            registerApi.registerByThirdParty(key,token,name,pic, callback);
        }else {
            registerApi.registerByThirdParty(key,token,"嘿啪用户",pic, callback);
        }
    }

    public interface RegisterListener {

        void onRegisterSuccess();

        void onRegisterFailure();
    }

    /**
     * The flag and id are written, and the id is passed to setAppMessage, whatever successful is;
     * only a successful registration records its time, as text and as milliseconds.
     */
    public void saveDeviceRegistration(boolean successful, String deviceId) {
        settings.put("device_registered", successful);
        settings.put("device_id", deviceId);
        apiProvider.setAppMessage(deviceId);

        Date date = new Date();
        if(successful) {
            settings.put("device_registered_time", dateFormat.format(date));
            settings.put("device_registered_time_ms", date.getTime());

        }
    }
}
