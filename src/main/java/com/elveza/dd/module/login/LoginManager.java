/*
 * Keeps the app's login state: it logs the device in with its registered device id, logs users in
 * by password, SMS code or third-party account, logs them out, and keeps access tokens fresh. Each
 * successful user login stamps and stores the token and user info in LoginPref, makes the new
 * access token active through mServerApi.updateHeipaToken, and then fires every
 * LoginStatusListener. Token refresh is a self-rescheduling EVENT_REFRESH_TOKEN message on the
 * looper given to the constructor: the constructor posts the first one, each refreshToken run
 * posts the next, and any response that reports a lifetime over 30 minutes reschedules it.
 * RegisterManager supplies device registration, and onDeviceRegisterSuccess follows a successful
 * registration with a device login.
 */
package com.elveza.dd.module.login;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.commondev.utils.InnerHandler;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.response.login.DeviceLoginResponse;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.dd.data.entity.response.login.LogoutResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.dd.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.net.TuyaAuthServerApi;
import com.elveza.dd.module.net.TuyaServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaUserServiceServerApi;
import com.elveza.dd.utils.JPushUtils;
import com.dravovio.thirdpartutils.ThirdPartUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager implements RegisterManager.Callback {
    private static final String TAG = LoginManager.class.getSimpleName();
    /**
     * Consulted through hasDeviceRegistered before every device or user login; also used to
     * register the device or a third-party account and to persist a newly issued device id.
     */
    RegisterManager mRegisterManager;
    /**
     * Holds the token from the last successful device login, set in updateDeviceLoginCache; the
     * persisted copy lives in LoginPref.
     */
    ServerToken mDeviceToken;
    ServerToken mUserToken;
    private TuyaServerApi mServerApi;
    private TuyaAuthServerApi mAuthServerApi;
    private TuyaUserServiceServerApi mUserServiceServerApi;
    private List<LoginStatusListener> mListeners;
    private SimpleDateFormat mSimpleDateFormat;
    private Gson mGson;

    //token 过期管理
    private long mLastTimeRefreshToken = 0;
    /**
     * Delay in ms between scheduled refreshes, and also the staleness limit that
     * shouldRefreshToken checks against mLastTimeRefreshToken. That field starts at 0 and is set
     * only by a successful user-token refresh. The default here is 3,600,000 ms;
     * updateRefreshTokenInterval replaces it with the token lifetime minus 30 minutes.
     */
    private long mRefreshTokenInterval = 1000 * 60 * 60;//60 min;

    /**
     * Message.what codes that WorkHandler dispatches on.
     */
    private static interface InternalEvents {
        int EVENT_REFRESH_TOKEN = 1;
    }

    /**
     * Runs refreshToken on the looper passed to the constructor, so every scheduled refresh check
     * starts on that looper's thread.
     */
    private WorkHandler mHandler;

    public LoginManager(TuyaServerApi serverApi, RegisterManager registerManager, Looper simpleTaskLooper) {
        mServerApi = serverApi;
        mAuthServerApi = serverApi.getAuthServerApi();
        mUserServiceServerApi = serverApi.getUserServiceServerApi();

        mRegisterManager = registerManager;
        mListeners = new CopyOnWriteArrayList<>();
        mSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        mGson = new GsonBuilder().enableComplexMapKeySerialization()
                .serializeNulls().setVersion(2.0).create();
        mHandler = new WorkHandler(simpleTaskLooper);
        // Depends on mHandler having been assigned on the line above; this first run then keeps
        // re-posting itself every mRefreshTokenInterval.
        scheduleRefreshToken(0);//immediate refresh when create.
    }

    /**
     * The contains check uses equals, so a listener added twice is stored once.
     * CopyOnWriteArrayList lets a listener add or remove listeners while onLogin or onLogout is
     * being delivered without breaking the loop.
     */
    public void addLoginStatusListener(LoginStatusListener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeLoginStatusListener(LoginStatusListener l) {
        mListeners.remove(l);
    }

    /**
     * 用户是否登陆
     *
     * @return boolean
     */
    public boolean hasUserLogin() {
        return LoginPref.hasUserLogin();
    }

    /**
     * 用户是否有权限
     *
     * @return boolean
     */
    public boolean hasUserPermission() {
        return LoginPref.hasUserPermission();
    }
    /**
     * refresh token
     */
    public void mayRefreshToken(){
        // Posts an immediate refresh only when the interval has passed since the last successful
        // user-token refresh. For example, with the default 3,600,000 ms and a refresh 50 minutes
        // ago, nothing is posted; at 61 minutes one is.
        if(shouldRefreshToken()) {
            scheduleRefreshToken(0);
        }
    }
    /**
     * Strict comparison, so a gap of exactly one interval does not yet count as stale.
     */
    private boolean shouldRefreshToken(){
        return System.currentTimeMillis() - mLastTimeRefreshToken > mRefreshTokenInterval;
    }
    /**
     * Two branches, both gated on hasUserLogin, so at most one of them runs. With a user logged
     * in, the user token is refreshed whenever its refresh token is unexpired and it was not
     * refreshed just now, without checking access-token expiry. With no user, the device token is
     * refreshed only once its access token has expired and its refresh token has not. Requests are
     * asynchronous, so the reschedule at the end is queued before any response arrives.
     */
    private void refreshToken() {

        if (LoginPref.hasUserLogin()) {
            if (!LoginPref.hasUserRefreshTokenExpire()) {
                if (!LoginPref.hasUserAccessTokenRefreshedJustNow()) {
                    ServerToken token = LoginPref.getUserToken();
                    if (token != null) {
                        mServerApi.getAuthServerApi().refreshAccessToken(token.refreshToken, token.accessToken, new TuyaServerCommonCallback<RefreshAccessTokenResponse>() {
                            @Override
                            public void onSuccess(RefreshAccessTokenResponse response) {
                                if (null != response && null != response.data && null != response.data.token) {
                                    // Only this user path sets the timestamp, so device-token
                                    // refreshes do not affect mayRefreshToken.
                                    mLastTimeRefreshToken = System.currentTimeMillis();
                                    // Type 1 writes the new access token into the stored user
                                    // token and keeps its refresh token; it may also shorten the
                                    // interval and reschedule.
                                    updateServerTokenTimeToNow(response, 1);
                                    mServerApi.updateHeipaToken(response.data.token.accessToken);
                                }

                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                    }

                }
            }
        }

        if (!LoginPref.hasUserLogin()) {
            if (LoginPref.hasDeviceLogin()) {
                if (LoginPref.hasDeviceAccessTokenExpire()) {
                    //refresh token
                    if (!LoginPref.hasDeviceRefreshTokenExpire()) {
                        ServerToken token = LoginPref.getDeviceToken();
                        if (token != null) {
                            mServerApi.getAuthServerApi().refreshAccessToken(token.refreshToken, token.accessToken, new TuyaServerCommonCallback<RefreshAccessTokenResponse>() {
                                @Override
                                public void onSuccess(RefreshAccessTokenResponse response) {
                                    //更新
                                    if (null == response || null == response.data || null == response.data.token) {
                                        return;
                                    }
                                    // Type 0 updates the stored device token instead of the user
                                    // token.
                                    updateServerTokenTimeToNow(response, 0);
                                    // When a user holds permission, the refreshed device token is
                                    // stored but not made the active request token.
                                    if (!LoginPref.hasUserPermission()) {
                                        mServerApi.updateHeipaToken(response.data.token.accessToken);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {

                                }
                            });
                        }

                    }
                }
            }
        }

        // Queues the next run with the current interval. A response that arrives later can replace
        // this pending message through updateRefreshTokenInterval.
        scheduleRefreshToken(mRefreshTokenInterval);

    }


    /**
     * Removing any pending EVENT_REFRESH_TOKEN first keeps at most one refresh queued, so each
     * call restarts the countdown instead of adding a second run. A delay of 0 runs as soon as the
     * looper reaches it.
     */
    public void scheduleRefreshToken(long delayMiliseconds) {
        mHandler.removeMessages(InternalEvents.EVENT_REFRESH_TOKEN);
        mHandler.sendEmptyMessageDelayed(InternalEvents.EVENT_REFRESH_TOKEN, delayMiliseconds);
    }

    @Override
    public void onDeviceRegisterSuccess() {
        deviceLogin();
    }

    @Override
    public void onDeviceRegisterFailed() {
    }

    /**
     * 设备登录
     */
    public void deviceLogin() {
        // If the device is not registered, it registers first instead of logging in. When this
        // manager is RegisterManager's Callback, a successful registration comes back through
        // onDeviceRegisterSuccess and calls deviceLogin again.
        if (mRegisterManager.hasDeviceRegistered()) {
            mAuthServerApi.deviceLogin(RegisterPref.getDeviceId(), new TuyaServerCommonCallback<DeviceLoginResponse>() {
                @Override
                public void onSuccess(DeviceLoginResponse response) {
                    // Checks for nulls itself, so calling it before the guard below does nothing
                    // on an empty response. It stamps the token with the current time before
                    // updateDeviceLoginCache persists it.
                    updateServerTokenTimeToNow(response);
                    if (null == response || null == response.data || null == response.data.token) {
                        return;
                    }
                    updateDeviceLoginCache(response.data.token);
                    // The device token becomes the active token for later requests.
                    mServerApi.updateHeipaToken(response.data.token.accessToken);
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failure shows the server's message as a toast and does not retry.
                    ToastUtil.showShortErrorToast(message);
                }
            });

        } else {
            //注册设备
            mRegisterManager.deviceRegister();
        }
    }

    /**
     * 用户登录
     *
     * @param userName         用户名
     * @param password         密码
     * @param vcodeLoginSmsId  短信回调时返回的sms id
     * @param type             登录类型{验证码、密码}
     * @param callback         登录结果回调
     */
    public void login(final String userName, final String password, final String vcodeLoginSmsId, final String type, final LoginCallback callback) {
        // Proceeds only when hasUserPermission() is false; otherwise nothing is sent and the
        // callback is never called. type must be non-null because equals is called on it. "sms"
        // selects loginSmsCode and any other value selects the password login.
        if (!hasUserPermission()) {
            if (mRegisterManager.hasDeviceRegistered()) {
                if (type.equals("sms")) {
                    loginSmsCode(userName, password, vcodeLoginSmsId, callback);
                } else {
                    loginInternal(userName, password, callback);
                }
            } else {
                //注册设备
                mUserServiceServerApi.deviceRegister(new TuyaServerCommonCallback<DeviceRegisterResponse>() {
                    @Override
                    public void onSuccess(DeviceRegisterResponse response) {
                        if (response.data == null) {
                            // Empty registration data ends the login with failure code 2 and a
                            // fixed message. The login paths use the same code when a response is
                            // incomplete.
                            callback.onFailure(2, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                            return;
                        }
                        mRegisterManager.updateDeviceRegisteredCache(true, response.data.deviceId);
                        if (type.equals("sms")) {
                            loginSmsCode(userName, password, vcodeLoginSmsId, callback);
                        } else {
                            loginInternal(userName, password, callback);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                        callback.onFailure(code, message);
                    }
                });

            }
        }
    }

    /**
     * 短信登录码请求
     *
     * @param phoneNumber 手机号码
     * @param callback    请求回调
     */
    public void sendLoginSmsCode(String phoneNumber, final SmsCodeCallback callback) {
        // Passes the response and any failure through unchanged and keeps no state, so the caller
        // must carry whatever id it needs into loginSmsCode.
        mAuthServerApi.requestSendLoginSmsCode(phoneNumber, new TuyaServerCommonCallback<LoginSmsCodeResponse>() {
            @Override
            public void onSuccess(LoginSmsCodeResponse response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 短信登录
     *
     * @param userName        用户名
     * @param password        密码
     * @param vcodeLoginSmsId 短信回调时返回的sms id
     * @param callback        登录结果回调
     */
    public void loginSmsCode(String userName, String password, String vcodeLoginSmsId, final LoginCallback callback) {
        // Public, and skips the permission and device-registration checks that login performs.
        mAuthServerApi.loginSmsCode(userName, password, vcodeLoginSmsId, new TuyaServerCommonCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Requires both user and token in the data; otherwise it fails with code 2 and
                // leaves the cached login state untouched.
                if (!checkLoginResponse(response)) {
                    callback.onFailure(2, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                // Order matters. The token is stamped first so the copy that updateLoginCache
                // persists carries the timestamps. updateLoginCache needs data.user and
                // data.token, which the check above guarantees. Listeners run last so they see the
                // new state.
                updateServerTokenTimeToNow(response);
                updateLoginCache(true, response);
                mServerApi.updateHeipaToken(response.data.token.accessToken);

                callback.onResponse(response);
                for (LoginStatusListener listener : mListeners) {
                    listener.onLogin();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }


    /**
     * 用户登录
     *
     * @param userName 用户名
     * @param password 密码
     * @param callback 登录结果回调
     */
    private void loginInternal(String userName, String password, final LoginCallback callback) {
        mAuthServerApi.login(userName, password, new TuyaServerCommonCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Same success sequence and failure code as loginSmsCode.
                if (checkLoginResponse(response)) {
                    updateServerTokenTimeToNow(response);
                    updateLoginCache(true, response);
                    mServerApi.updateHeipaToken(response.data.token.accessToken);
                    callback.onResponse(response);
                    for (LoginStatusListener listener : mListeners) {
                        listener.onLogin();
                    }
                } else {

                    callback.onFailure(2, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                }

            }

            @Override
            public void onFailure(int code, String message) {

                callback.onFailure(code, message);
            }
        });
    }

    /**
     * All four links must be non-null. ThirdPartyLoginResponse is also passed here, so it is a
     * LoginResponse subtype with the same data.user and data.token shape.
     */
    private boolean checkLoginResponse(LoginResponse response) {
        return response != null && response.data != null && response.data.user != null && response.data.token != null;
    }

    /**
     * Mutates the response's token in place. The access timestamp is always set to now, and the
     * refresh timestamp only when the server left it at 0. The refresh interval is then derived
     * from accessExpiresIn; for example, 7200 s schedules the next refresh in 90 minutes.
     */
    private void updateServerTokenTimeToNow(LoginResponse response) {
        if (null != response && null != response.data && null != response.data.token) {
            long now = System.currentTimeMillis();
            response.data.token.accessTokenTimeStamp = now;
            if (response.data.token.refreshTokenTimeStamp == 0) {
                response.data.token.refreshTokenTimeStamp = now;
            }
            updateRefreshTokenInterval(response.data.token.accessExpiresIn);

        }
    }

    /**
     * second is a lifetime in seconds. For example, 7200 gives 7,200,000 − 1,800,000 = 5,400,000
     * ms, that is 90 minutes, counted from now. A value of 1800 or less, including 0, leaves both
     * the interval and the pending schedule as they were.
     */
    private void updateRefreshTokenInterval(long second) {
        if (second > 30 * 60) {
            //token有效期大于30分钟时，判断token是否过期的间隔时间为（token的有效期-30分钟）
            mRefreshTokenInterval = second * 1000 - 30 * 60 * 1000;
            scheduleRefreshToken(mRefreshTokenInterval);
        }
    }

    /**
     * Precondition: response.data.token is non-null (callers check this), and the stored token of
     * the chosen type exists, since its fields are written directly. Type 0 selects the device
     * token, 1 the user token, and any other value updates no stored token. Only accessToken and
     * its timestamp are replaced; the refresh token and its timestamp stay.
     */
    private void updateServerTokenTimeToNow(RefreshAccessTokenResponse response, int type) {
        long now = System.currentTimeMillis();
        if (type == 0) {
            ServerToken token = LoginPref.getDeviceToken();
            token.accessToken = response.data.token.accessToken;
            token.accessTokenTimeStamp = now;
            LoginPref.setDeviceToken(token);
        } else if (type == 1) {
            ServerToken token = LoginPref.getUserToken();
            token.accessToken = response.data.token.accessToken;
            token.accessTokenTimeStamp = now;
            LoginPref.setUserLoginToken(token);
        }

        updateRefreshTokenInterval(response.data.token.accessExpiresIn);

    }

    /**
     * Same stamping and interval update as the LoginResponse overload, applied to a device-login
     * token.
     */
    private void updateServerTokenTimeToNow(DeviceLoginResponse response) {
        if (null != response && null != response.data && null != response.data.token) {
            long now = System.currentTimeMillis();
            response.data.token.accessTokenTimeStamp = now;
            if (response.data.token.refreshTokenTimeStamp == 0) {
                response.data.token.refreshTokenTimeStamp = now;
            }
            updateRefreshTokenInterval(response.data.token.accessExpiresIn);

        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Does nothing unless a user is logged in. The server logout is sent only when the user
        // has permission, and both of its outcomes lead to deviceLogin so a device session
        // resumes. Local state is cleared right away, without waiting for the server.
        if (hasUserLogin()) {
            if (hasUserPermission()) {
                mAuthServerApi.logout(new TuyaServerCommonCallback<LogoutResponse>() {
                    @Override
                    public void onSuccess(LogoutResponse response) {
                        deviceLogin();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        deviceLogin();
                    }
                });
            }
            // Clears the user info and token and records the logout time; the device login status
            // is left as it was.
            updateLoginCache(false, null);

            ServerToken token = LoginPref.getDeviceToken();
            // Falls back to the stored device token when device permission exists and a token is
            // stored; otherwise the active token is set to an empty string.
            if (LoginPref.hasDevicePermission() && token != null) {
                mServerApi.updateHeipaToken(token.accessToken);
            } else {
                mServerApi.updateHeipaToken("");
            }
            // Listeners are notified only after the active token has been switched.
            for (LoginStatusListener listener : mListeners) {
                listener.onLogout();
            }
        }
    }

    /**
     * ThirdPartUtils.init runs before the platform login starts. Types 0, 1 and 2 each start one
     * ThirdPartUtils login call, and getThirdPartyTypeString maps the same codes. Any other value
     * starts nothing and never calls the callback back.
     */
    public void thirdPartyLogin(final int thirdPartyType, Activity activity, final ThirdPartyLoginCallback callback) {
        ThirdPartUtils.OnLoginListener loginListener = new ThirdPartUtils.OnLoginListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                String thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl;
                int gender;


                thirdPlatformType = getThirdPartyTypeString(thirdPartyType);
                // The "key" entry becomes the auth token sent to the server. "name" and "portrait"
                // are kept only in case the account must be registered first.
                thirdAuthToken = (String) map.get("key");
                thirdAccountName = (String) map.get("name");
                avatarUrl = (String) map.get("portrait");
                gender = (int) map.get("sex");
                thirdPartyLoginInternal(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, callback);
            }

            @Override
            public void onFail(boolean cancle) {
                // A user cancel maps to onCancel. Any other external failure maps to code 6 with a
                // fixed message.
                if (cancle) {
                    callback.onCancel();
                } else {
                    callback.onFailure(6, "\u7b2c\u4e09\u65b9\u8ba4\u8bc1\u5931\u8d25");
                }
            }
        };
        ThirdPartUtils.init(activity);
        switch (thirdPartyType) {
            case 0:
                ThirdPartUtils.qqLogin(activity, loginListener, true);
                break;
            case 1:
                ThirdPartUtils.wxLogin(activity, loginListener);
                break;
            case 2:
                ThirdPartUtils.weiboLogin(activity, loginListener);
                break;

        }

    }

    /**
     * Maps the 0–2 codes used by thirdPartyLogin to the platform string sent to the server; any
     * other code yields an empty string.
     */
    private String getThirdPartyTypeString(int thirdPartyType) {
        String thirdPlatformType = "";
        switch (thirdPartyType) {
            case 0:
                thirdPlatformType = "qq";
                break;
            case 1:
                thirdPlatformType = "weixin";
                break;
            case 2:
                thirdPlatformType = "weibo";
                break;

        }
        return thirdPlatformType;
    }

    private void thirdPartyLoginInternal(final String thirdAuthToken, final String thirdPlatformType, final String thirdAccountName, final String avatarUrl, final ThirdPartyLoginCallback callback) {
        mAuthServerApi.thirdPartyLogin(thirdAuthToken, thirdPlatformType, new TuyaServerCommonCallback<ThirdPartyLoginResponse>() {
            @Override
            public void onSuccess(ThirdPartyLoginResponse response) {
                // Same success sequence as the password login, with a JPushUtils binding added
                // before the callback.
                if (checkLoginResponse(response)) {
                    updateServerTokenTimeToNow(response);
                    updateLoginCache(true, response);
                    mServerApi.updateHeipaToken(response.data.token.accessToken);
                    // Must follow updateLoginCache, because it reads the user id from the user
                    // info that call just stored.
                    JPushUtils.bindId(TuYaApp.getInstance(), String.valueOf(LoginPref.getUserInfo().userId));
                    callback.onResponse(response);
                    for (LoginStatusListener listener : mListeners) {
                        listener.onLogin();
                    }

                } else {
                    callback.onFailure(2, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                // 第三方账号尚未注册时先注册再登录
                if (100402 == code) {
                    // The name and avatar are sent only for this registration; the login request
                    // itself carries just the auth token and platform string.
                    registerThirdParty(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, callback);
                } else {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * On success it repeats thirdPartyLoginInternal with the same arguments; the registration
     * response itself is not examined. A registration failure goes straight to the caller's
     * callback.
     */
    private void registerThirdParty(final String thirdAuthToken, final String thirdPlatformType, final String thirdAccountName, final String avatarUrl, final ThirdPartyLoginCallback callback) {
        mRegisterManager.registerThirdParty(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, new TuyaServerCommonCallback<ThirdPartyRegisterResponse>() {
            @Override
            public void onSuccess(ThirdPartyRegisterResponse response) {
                thirdPartyLoginInternal(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * logged=true needs loginInfo with non-null data.token and data.user, which callers verify
     * with checkLoginResponse. It records the login time as both a formatted string and
     * milliseconds, and clears the device login status so the user session takes over.
     * logged=false accepts null.
     */
    private void updateLoginCache(boolean logged, LoginResponse loginInfo) {
        LoginPref.setUserLoginStatus(logged);
        Date d = new Date();
        if (logged) {
            LoginPref.setUserLoginTime(mSimpleDateFormat.format(d));
            LoginPref.setUserLoginTimeMs(d.getTime());
            LoginPref.setUserLoginToken(loginInfo.data.token);
            LoginPref.setUserInfo(loginInfo.data.user);
            LoginPref.setDeviceLoginStatus(false);
        } else {
            LoginPref.setUserLogoutTime(mSimpleDateFormat.format(d));
            LoginPref.setUserInfo(null);
            LoginPref.setUserLoginToken(null);
        }

    }

    /**
     * Keeps an in-memory copy of the token, persists it, marks the device as logged in, and
     * records the login time as both a string and milliseconds.
     */
    private void updateDeviceLoginCache(ServerToken token) {
        mDeviceToken = token;
        LoginPref.setDeviceLoginStatus(true);
        LoginPref.setDeviceToken(token);
        Date d = new Date();

        LoginPref.setDeviceLoginTime(mSimpleDateFormat.format(d));
        LoginPref.setDeviceLoginTimeMs(d.getTime());

    }

    /**
     * Dispatches on msg.what; only EVENT_REFRESH_TOKEN is handled, and any other code is ignored.
     */
    class WorkHandler extends InnerHandler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case InternalEvents.EVENT_REFRESH_TOKEN:
                    refreshToken();
                    break;
            }
        }

    }


    /**
     * onLogin fires after each successful password, SMS or third-party login, once caches and the
     * active token are updated. onLogout fires from logout after local state is cleared. Device
     * logins notify neither.
     */
    public interface LoginStatusListener {
        void onLogin();

        void onLogout();
    }

    /**
     * 登录结果回调
     */
    public interface LoginCallback {
        /**
         * 成功回调
         *
         * @param response 登录结果
         */
        void onResponse(LoginResponse response);

        /**
         * 错误回调
         *
         * @param code 错误码
         * @param msg  错误码解析
         */
        void onFailure(int code, String msg);

        void onCancel();
    }

    /**
     * onCancel fires when the user cancels the external authorization. onFailure carries code 6
     * for an external failure, code 2 for incomplete server data, and otherwise the server's own
     * code.
     */
    public interface ThirdPartyLoginCallback {
        void onResponse(ThirdPartyLoginResponse response);

        void onFailure(int code, String msg);

        void onCancel();
    }


    /**
     * 短信验证码登录回调
     */
    public interface SmsCodeCallback {
        /**
         * Receives the server response from sendLoginSmsCode unchanged.
         */
        void onResponse(LoginSmsCodeResponse response);

        void onFailure(int code, String msg);

    }
}
