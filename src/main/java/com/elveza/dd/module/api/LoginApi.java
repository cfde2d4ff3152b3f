/*
 * Sends login, SMS-code, third-party, device, logout and token-refresh requests. Most methods
 * build a request object that carries the app's channel, and except for logout its version name,
 * then serialize it with toRequestBody. Every call is enqueued with an ApiCallback, so each error
 * code passes through the shared token and login handling there.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.request.login.DeviceLoginInfo;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.data.entity.request.login.LogoutInfo;
import com.elveza.dd.data.entity.request.login.RefreshAccessTokenInfo;
import com.elveza.dd.data.entity.request.login.ThirdPartyLoginInfo;
import com.elveza.dd.data.entity.response.login.DeviceLoginResponse;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.dd.data.entity.response.login.LogoutResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.module.app.TuYaApp;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

/**
 * 登录相关接口
 */

public class LoginApi extends BaseApi {
    public LoginApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(apiService, headers, gson);
    }

    /**
     * 使用密码登录
     */
    public void loginWithPassword(String username, String password, ResponseCallback<LoginResponse> callback) {
        // Channel and version name are read from the application instance each time the method
        // runs.
        RequestBody body = toRequestBody(new LoginInfo(username, password,
                TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.login(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 使用验证码登录
     * @param phoneNumber 手机号码
     */
    public void loginBySmsCode(String phoneNumber, String loginType, String verificationCode, ResponseCallback<LoginResponse> callback) {
        // This LoginInfo constructor takes the version name before the channel, the reverse of the
        // order used by the password call above.
        RequestBody body = toRequestBody(new LoginInfo(phoneNumber, TuYaApp.getInstance().getVersionName(),
                TuYaApp.getInstance().getChannel(), loginType, verificationCode));
        service.loginByVerificationCode(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求发送验证码
     * @param phoneNumber 手机号码
     */
    public void requestSmsCode(String phoneNumber, ResponseCallback<LoginSmsCodeResponse> callback) {
        // The phone number goes directly to the service method rather than into a JSON body.
        service.sendLoginSmsCode(headers, phoneNumber)
                .enqueue(new ApiCallback<>(callback));
    }


    /**
     * 第三方登录
     */
    public void loginWithThirdParty(String loginType, String accessToken, ResponseCallback<ThirdPartyLoginResponse>
            callback) {
        RequestBody body = toRequestBody(new ThirdPartyLoginInfo(loginType, accessToken,
                TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.thirdPartyLogin(headers, body)
                .enqueue(new ApiCallback<>(callback));

    }

    /**
     * 设备登录
     * @param deviceId 设备号
     */
    public void loginDevice(String deviceId, ResponseCallback<DeviceLoginResponse> callback) {
        // The device id is the only value here that the caller supplies.
        RequestBody body = toRequestBody(new DeviceLoginInfo(deviceId, "",
                TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.deviceLogin(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 登出
     */
    public void logout(ResponseCallback<LogoutResponse> callback) {
        // The logout body carries only the channel.
        RequestBody body = toRequestBody(new LogoutInfo(TuYaApp.getInstance().getChannel()));
        service.logout(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * In ApiCallback, a 100208 error on this response type clears the user login without opening
     * the login screen.
     */
    public void refreshAccessToken(String refreshToken, String accessToken, ResponseCallback<RefreshAccessTokenResponse> callback) {
        RequestBody body = toRequestBody(new RefreshAccessTokenInfo(refreshToken,
                accessToken, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.refreshAccessToken(headers, body).enqueue(new ApiCallback<>(callback));
    }

}
