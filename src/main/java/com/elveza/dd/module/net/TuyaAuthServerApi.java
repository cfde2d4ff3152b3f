/*
 * Sends login, logout and token-refresh requests through TuyaServer. Each method that posts a body
 * wraps its arguments and the app's machine id in a request entity. Every one of these except
 * logout also adds the version name. The entity is serialized to JSON with createCommonRequest and
 * sent to the matching endpoint with the shared default header map. Calls are enqueued, so each
 * method returns at once and the result arrives later through the given callback.
 */
package com.elveza.dd.module.net;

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
import okhttp3.ResponseBody;

import retrofit2.Call;

public class TuyaAuthServerApi extends TuyaBaseServerApi {
    /**
     * Sent unchanged as the second argument of every getQQUnionId call.
     */
    private static final String QQ_UNION_CONST = "1";

    public TuyaAuthServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader, Gson gson) {
        super(server, defaultHeader, gson);
    }

    /**
     * 登录---用户名登录
     */
    public void login(String userName, String passWord, TuyaServerCommonCallback<LoginResponse> callback) {

        // Machine id and version name are read from the app singleton each time, so they reflect
        // its state when the request is built.
        LoginInfo loginInfo = new LoginInfo(userName, passWord, TuYaApp.getInstance().getMachineId(), TuYaApp.getInstance().getVersionName());
        RequestBody body = createCommonRequest(loginInfo);

        Call<LoginResponse> call = mServer .login(mDDDefaultHeader, body);
        // enqueue runs the call off the calling thread. The callback is held strongly, so it
        // survives until the reply.
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * 登录---短信验证码登录
     */
    public void loginSmsCode(String userName, String loginSmsCode, String loginSmsId,TuyaServerCommonCallback<LoginResponse> callback) {
        // Uses the five-argument LoginInfo constructor, whose second argument here is the version
        // name rather than a password.
        LoginInfo loginInfo = new LoginInfo(userName, TuYaApp.getInstance().getVersionName(), TuYaApp.getInstance().getMachineId(), loginSmsCode, loginSmsId);
        RequestBody body = createCommonRequest(loginInfo);

        Call<LoginResponse> call = mServer.loginSmsCode(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     *用于获取登陆验证码
     */
    public void requestSendLoginSmsCode(String userName, TuyaServerCommonCallback<LoginSmsCodeResponse> callback) {
        // No JSON body is built; the user name is handed straight to the endpoint.
        Call<LoginSmsCodeResponse> call = mServer.requestSendLoginSmsCode(mDDDefaultHeader, userName);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * 获取qq的unionid
     * @param accesToken qq登录的accessToken值
     */
    public void getQQUnionid(String accesToken, TuyaServerCommonCallback<ResponseBody> callback) {
        Call<ResponseBody> call = mServer.getQQUnionId(accesToken, QQ_UNION_CONST);
        // ResponseBody does not extend BaseResponse, so RetrofitTuyaCallback's type bound rules it
        // out and a different callback adapter is used.
        call.enqueue(new RetrofitCommonCallback<ResponseBody>(callback));
    }

    /**
     * 第三方登录
     */
    public void thirdPartyLogin(String token, String thirdPlatform, TuyaServerCommonCallback<ThirdPartyLoginResponse> callback) {
        ThirdPartyLoginInfo thirdPartyLoginInfo = new ThirdPartyLoginInfo(token, thirdPlatform, TuYaApp.getInstance().getMachineId(), TuYaApp.getInstance().getVersionName());

        RequestBody body = createCommonRequest(thirdPartyLoginInfo);

        Call<ThirdPartyLoginResponse> call = mServer.thirdPartyLogin(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * 设备登录，返回deviceToken
     */
    public void deviceLogin(String deviceId, TuyaServerCommonCallback<DeviceLoginResponse> callback) {
        // The second field of the entity is sent as an empty string.
        DeviceLoginInfo deviceLoginInfo = new DeviceLoginInfo(deviceId, "", TuYaApp.getInstance().getMachineId(), TuYaApp.getInstance().getVersionName());

        RequestBody body = createCommonRequest(deviceLoginInfo);

        Call<DeviceLoginResponse> call = mServer.deviceLogin(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * 退出登录
     */
    public void logout(TuyaServerCommonCallback<LogoutResponse> callback) {
        LogoutInfo logoutInfo = new LogoutInfo(TuYaApp.getInstance().getMachineId());
        RequestBody body = createCommonRequest(logoutInfo);

        Call<LogoutResponse> call = mServer.logout(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }



    /**
     * 刷新accesstoken
     */
    public void refreshAccessToken(String refreshToken, String accessToken, TuyaServerCommonCallback<RefreshAccessTokenResponse> callback) {
        // Both the current refresh token and the current access token are sent.
        RefreshAccessTokenInfo refreshAccessTokenInfo = new RefreshAccessTokenInfo(refreshToken,accessToken,TuYaApp.getInstance().getMachineId(),TuYaApp.getInstance().getVersionName());
        RequestBody body = createCommonRequest(refreshAccessTokenInfo);

        Call<RefreshAccessTokenResponse> call = mServer.refreshAccessToken(mDDDefaultHeader, body);
        // The RefreshAccessTokenResponse type matters here: for code 100208, RetrofitTuyaCallback
        // checks the body for this type and skips the jump to the login screen.
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }
}
