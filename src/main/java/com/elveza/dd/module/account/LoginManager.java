/*
 * Keeps the app signed in with either a device token or a user token, and tells listeners when a
 * user logs in or out. The device, SMS-code, password and third-party login paths take the same
 * steps on the server response: they validate it, stamp timestamps onto the returned token, save
 * it in LoginPref and hand its access token to the ApiClient through setToken. A LoginHandler on
 * the given Looper runs refreshTokens, which renews the active token and reschedules itself.
 * setAccessExpiry moves that schedule to match each token's lifetime. Device registration goes
 * through RegisterManager, and device login follows in onRegisterSuccess.
 */
package com.elveza.dd.module.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.commondev.utils.LooperHandler;
import com.elveza.commondev.utils.ToastUtils;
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
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.module.api.LoginApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.JPushUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager implements RegisterManager.RegisterListener {

    private static final String TAG = LoginManager.class.getSimpleName();

    /**
     * Receives the active access token through setToken after each login, refresh or logout, and
     * supplies the API services used here.
     */
    private ApiClient serviceProvider;

    private LoginApi loginApi;
    private AccountService registerApi;
    /**
     * Copy-on-write, so listener loops inside response callbacks walk a stable snapshot even if a
     * listener adds or removes itself during the loop.
     */
    private List<LoginListener> loginListeners;
    private SimpleDateFormat dateFormat;
    private LoginHandler handler;
    private Gson gson;

    /**
     * In-memory copy of the last device token, written only by saveDeviceToken; the refresh logic
     * reads the device token from LoginPref instead.
     */
    ServerToken currentDeviceToken;

    /**
     * Set only when a user token refresh succeeds; starting at 0 makes the first isRefreshDue
     * check true.
     */
    private long lastRefreshTime = 0;
    /**
     * One hour by default. setAccessExpiry replaces it with the token lifetime minus 30 minutes
     * whenever that lifetime exceeds 30 minutes, and refreshTokens reschedules itself with it.
     */
    private long refreshIntervalMs = 1000 * 60 * 60;

    RegisterManager registerManager;

    public LoginManager(ApiClient serviceProvider, RegisterManager registerManager, Looper looper) {
        this.serviceProvider = serviceProvider;
        this.loginApi = serviceProvider.getSongService();
        this.registerApi = serviceProvider.getAccountService();
        this.registerManager = registerManager;
        this.loginListeners = new CopyOnWriteArrayList<>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                .setVersion(2.0).create();

        // The handler must exist before scheduleRefresh, which posts to it; the delay of 0 runs
        // the first refresh pass as soon as the looper handles the message.
        handler = new LoginHandler(looper);

        scheduleRefresh(0);
    }

    /**
     * A listener already present is not added again, so each one gets onLogin or onLogout once per
     * event.
     */
    public void addLoginListener(LoginListener tokenListener) {
        if (!loginListeners.contains(tokenListener)) {
            loginListeners.add(tokenListener);
        }
    }

    public void removeLoginListener(LoginListener tokenListener){
        loginListeners.remove(tokenListener);
    }

    /**
     * Aliases for addLoginListener and removeLoginListener.
     */
    public void register(LoginListener tokenListener) { addLoginListener(tokenListener); }

    public void unregister(LoginListener tokenListener) { removeLoginListener(tokenListener); }

    public boolean isUserLoggedIn() {
        return LoginPref.hasUserLogin();
    }

    public boolean isUserPermitted(){
        return LoginPref.hasUserPermission();
    }

    /**
     * Forces an immediate refresh pass only when more than refreshIntervalMs has passed since the
     * last successful user refresh; otherwise the pending scheduled pass stays as it is.
     */
    public void refreshTokenIfNeeded() {
        if (isRefreshDue()) {
            scheduleRefresh(0);
        }
    }

    /**
     * With the default one-hour interval, a lastRefreshTime 3,700,000 ms ago gives 3,700,000 >
     * 3,600,000, so a refresh is due; a gap exactly equal to the interval is not.
     */
    private boolean isRefreshDue() {
        long current = System.currentTimeMillis();
        return current - lastRefreshTime > refreshIntervalMs;
    }

    /**
     * Acts in at most one of two cases: a logged-in user whose refresh token is still valid, or a
     * device-only session whose access token expired while its refresh token has not. A failed
     * request changes nothing and is retried on the next pass, because the method always ends by
     * rescheduling itself.
     */
    private void refreshTokens() {
        if (LoginPref.hasUserLogin() && !LoginPref.hasUserRefreshTokenExpire()){
            //上次登录用户，有刷新令牌
            if (!LoginPref.hasUserAccessTokenRefreshedJustNow()){
                ServerToken serverToken = LoginPref.getUserToken();
                if (serverToken != null) {
                    serviceProvider.getSongService().refreshAccessToken(serverToken
                            .refreshToken, serverToken.accessToken, new ResponseCallback<RefreshAccessTokenResponse>(){

                        @Override
                        public void onSuccess(RefreshAccessTokenResponse data) {
                            if (data !=null && data.data!=null && data.data.token!=null){
                                // Only this user branch updates lastRefreshTime, so device
                                // refreshes do not postpone refreshTokenIfNeeded.
                                lastRefreshTime = System.currentTimeMillis();
                                // Writes the new access token into the stored user token and may
                                // move the next pass to match the new lifetime.
                                saveRefreshedToken(data, 1);
                                serviceProvider.setToken(data.data.token .accessToken);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {

                        }
                    });
                }
            }
        }

        if (!LoginPref.hasUserLogin() && LoginPref.hasDeviceLogin()
                && LoginPref.hasDeviceAccessTokenExpire()
                && !LoginPref.hasDeviceRefreshTokenExpire()){
            ServerToken serverToken = LoginPref.getDeviceToken();
            if (serverToken != null) {
                serviceProvider.getSongService().refreshAccessToken(serverToken
                        .refreshToken, serverToken.accessToken, new ResponseCallback<RefreshAccessTokenResponse>(){

                    @Override
                    public void onSuccess(RefreshAccessTokenResponse data) {
                        if (data == null || data.data == null || data.data.token == null) {
                            return;
                        }
                        saveRefreshedToken(data, 0);
                        // While a user holds permission, the ApiClient keeps its current token and
                        // the refreshed device token is only stored.
                        if (!LoginPref.hasUserPermission()){
                            serviceProvider.setToken(data.data.token.accessToken);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
            }
        }
        // Uses the interval known at this point; if a refresh response later reaches
        // setAccessExpiry with a lifetime over 30 minutes, that call replaces this pending
        // message.
        scheduleRefresh(refreshIntervalMs);
    }

    /**
     * Removing any queued REFRESH_TOKEN message first keeps at most one pass pending, so repeated
     * calls move the next pass instead of stacking passes.
     */
    public void scheduleRefresh(long delayMs) {
        handler.removeMessages(LoginHandler.REFRESH_TOKEN);
        handler.sendEmptyMessageDelayed(LoginHandler.REFRESH_TOKEN, delayMs);
    }

    @Override
    public void onRegisterSuccess() {
        loginAsDevice();
    }

    @Override
    public void onRegisterFailure() {

    }

    /**
     * An unregistered device is registered first. When this manager is RegisterManager's listener,
     * onRegisterSuccess brings control back here to log in.
     */
    public void loginAsDevice(){
        if (registerManager.isDeviceRegistered()){
            loginApi.loginDevice(RegisterPref.getDeviceId(), new ResponseCallback<DeviceLoginResponse>() {
                @Override
                public void onSuccess(DeviceLoginResponse data) {
                    // applyDeviceTokens does its own null checks, so it can run before validation;
                    // it stamps the token in place before saveDeviceToken stores it.
                    applyDeviceTokens(data);
                    if (data == null || data.data == null || data.data.token == null) {
                        return;
                    }
                    saveDeviceToken(data.data.token);
                    serviceProvider.setToken(data.data.token.accessToken);
                }

                @Override
                public void onError(int errorCode, String message) {
                    // A failure only shows the server message; no listener is told and no retry
                    // follows.
                    ToastUtils.show(message);
                }
            });
        }else {
            registerManager.registerDevice();
        }
    }

    /**
     * Does nothing, and never calls the callback, when the user already has permission. A type
     * equal to "sms" takes the SMS-code path and any other type takes the password path; an
     * unregistered device is registered first.
     */
    public void loginOrRegister(final String phone, final String password, final String smsID, final String type,
                   final LoginCallback callback) {
        if (!isUserPermitted()){
           if(registerManager.isDeviceRegistered()){
               if (type.equals("sms")){
                   loginWithPassword(phone, password, smsID, callback);
               }else {
                   loginWithCredentials(phone, password, callback);
               }
           }else {
               // Registers through the AccountService directly rather than
               // registerManager.registerDevice, so no RegisterListener fires and loginAsDevice
               // does not start; the chosen user login continues here instead.
               registerApi.registerDevice(new ResponseCallback<DeviceRegisterResponse>() {
                   @Override
                   public void onSuccess(DeviceRegisterResponse data) {
                       // Code 2 is the same code the login paths use for an empty server response.
                       if (data.data == null) {
                           callback.onFailure(2,"服务器返回数据为空");
                           return;
                       }
                       registerManager.saveDeviceRegistration(true,data.data.deviceId);
                       if (type.equals("sms")){
                           loginWithPassword(phone, password, smsID, callback);
                       }else {
                           loginWithCredentials(phone, password, callback);
                       }
                   }

                   @Override
                   public void onError(int errorCode, String message) {
                       callback.onFailure(errorCode, message);
                   }
               });
           }
        }
    }

    /**
     * Called after a user login state is saved and after logout clears it; device logins do not
     * notify it.
     */
    public interface LoginListener {

        void onLogin();

        void onLogout();
    }

    public interface LoginCallback {
        void onSuccess(LoginResponse result);

        void onFailure(int errCode, String message);
    }

    /**
     * Outcomes of loginWithThirdParty: a cancel, an error (6 for a failed third-party step, 2 for
     * empty server data, or the server's code), or a success.
     */
    public interface ThirdPartyLoginCallback{
        void onLoginCancel();

        void onLoginError(int errCode, String message);

        void onLoginSuccess(ThirdPartyLoginResponse response);
    }

    public interface SmsCodeCallback{

        void onSuccess(LoginSmsCodeResponse response);

        void onFailure(int errCode, String message);
    }

    /**
     * Passes the server result straight through; nothing is checked or stored here.
     */
    public void sendSmsCode(final String phone, final SmsCodeCallback callback){
        loginApi.requestSmsCode(phone, new ResponseCallback<LoginSmsCodeResponse>() {
            @Override
            public void onSuccess(LoginSmsCodeResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * Sends the phone, password and smsID to loginBySmsCode; loginOrRegister uses this path for
     * type "sms".
     */
    public void loginWithPassword(String phone, String password, String smsID, final LoginCallback callback) {
        loginApi.loginBySmsCode(phone, password, smsID, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                if (!isValidLoginResponse(data)){
                    callback.onFailure(2,"服务器返回数据为空");
                    return;
                }
                // Order matters: applyLoginTokens stamps the token before saveLoginState stores
                // it, and the state is saved before the callback and listeners run, so they
                // already see the user as logged in.
                applyLoginTokens(data);
                saveLoginState(true,data);
                serviceProvider.setToken(data.data.token.accessToken);
                callback.onSuccess(data);
                for (LoginListener listener : loginListeners) {
                    listener.onLogin();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * Same flow as loginWithPassword, except it sends an account name and password to the API's
     * loginWithPassword.
     */
    private void loginWithCredentials(final String accountName, final String password, final LoginCallback callback){
        loginApi.loginWithPassword(accountName, password, new  ResponseCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse data) {
                if (!isValidLoginResponse(data)){
                    callback.onFailure(2,"服务器返回数据为空");
                }else {
                    applyLoginTokens(data);
                    saveLoginState(true, data);
                    serviceProvider.setToken(data.data.token.accessToken);
                    callback.onSuccess(data);
                    for (LoginListener listener : loginListeners) {
                        listener.onLogin();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * All four parts are required: saveLoginState stores data.data.token and data.data.user, and
     * setToken reads the access token.
     */
    private boolean isValidLoginResponse(LoginResponse data) {
        return !(data == null || data.data == null || data.data.user == null|| data.data.token==null);
    }

    /**
     * Changes the response's token in place. The access timestamp becomes now, the refresh
     * timestamp is set only if the server left it at 0, and accessExpiresIn feeds the refresh
     * schedule.
     */
    private void applyLoginTokens(LoginResponse result) {
        if(result!=null && result.data!=null && result.data.token!=null) {
            long currentTime = System.currentTimeMillis();
            result.data.token.accessTokenTimeStamp = currentTime;
            if(result.data.token.refreshTokenTimeStamp == 0) {
                result.data.token.refreshTokenTimeStamp = currentTime;
            }

            Long accessTokenExpireInMs = result.data.token.accessExpiresIn;
            setAccessExpiry(accessTokenExpireInMs);
        }
    }

    /**
     * The value is treated as seconds, since it is multiplied by 1000. For 7200: 7200 > 1800, so
     * the interval becomes 7,200,000 − 1,800,000 = 5,400,000 ms and the next pass runs 90 minutes
     * later. A lifetime of 1800 or less leaves the interval and the pending message unchanged.
     */
    private void setAccessExpiry(long accessExpiresIn) {
        if(accessExpiresIn > 30 * 60) {
            long millisecondsBeforeExpire = 30 * 60 * 1000;
            long actualValidityMs = accessExpiresIn * 1000;
            refreshIntervalMs = actualValidityMs - millisecondsBeforeExpire;
            scheduleRefresh(refreshIntervalMs);
        }
    }

    /**
     * serverType 0 updates the stored device token and 1 updates the stored user token. Only the
     * access token and its timestamp change, and the refresh token is kept. Any other type only
     * updates the schedule.
     */
    private void saveRefreshedToken(RefreshAccessTokenResponse response, int serverType) {
        long currentTimeMillis = System.currentTimeMillis();
        if (serverType == 0){
            ServerToken tonken =LoginPref.getDeviceToken();
            tonken.accessToken = response.data.token.accessToken;
            tonken.accessTokenTimeStamp = currentTimeMillis;
            LoginPref.setDeviceToken(tonken);
        }else if (serverType == 1){
            ServerToken tonken =LoginPref.getUserToken();
            tonken.accessToken = response.data.token.accessToken;
            tonken.accessTokenTimeStamp = currentTimeMillis;
            LoginPref.setUserLoginToken(tonken);
        }
        setAccessExpiry(response.data.token.accessExpiresIn);
    }

    /**
     * Device-token counterpart of applyLoginTokens, with the same in-place stamping and schedule
     * update.
     */
    private void applyDeviceTokens(DeviceLoginResponse result) {
        if(result!=null && result.data!=null && result.data.token!=null) {
            long currentTime = System.currentTimeMillis();
            result.data.token.accessTokenTimeStamp = currentTime;
            if(result.data.token.refreshTokenTimeStamp == 0) {
                result.data.token.refreshTokenTimeStamp = currentTime;
            }
            Long accessTokenExpireInMs = result.data.token.accessExpiresIn;
            setAccessExpiry(accessTokenExpireInMs);
        }
    }

    /**
     * Does nothing unless a user is logged in. For a permitted user a server logout is requested,
     * and device login follows on success or error. Local user state is cleared right after the
     * request is issued, without depending on its result.
     */
    public void logout() {
        if(isUserLoggedIn()) {
            if (isUserPermitted()){
                loginApi.logout(new ResponseCallback<LogoutResponse>() {
                    @Override
                    public void onSuccess(LogoutResponse data) {
                        loginAsDevice();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        loginAsDevice();
                    }
                });
            }

            saveLoginState(false,null);
            ServerToken serverToken = LoginPref.getDeviceToken();
            // Requests fall back to the stored device token when the device has permission,
            // otherwise to an empty token; a later device login replaces either.
            if (LoginPref.hasDevicePermission() && serverToken!=null){
                serviceProvider.setToken(serverToken.accessToken);
            }else {
                serviceProvider.setToken("");
            }

            for (LoginListener listener : loginListeners) {
                listener.onLogout();
            }
        }
    }

    /**
     * providerType 0, 1 or 2 picks one of three a.a calls; any other value starts none, so the
     * callback is never called. On a result map, its key, name and portrait go to
     * loginWithThirdPartyToken together with the provider string from providerName.
     */
    public void loginWithThirdParty(final int providerType,Activity activity,
                                    final ThirdPartyLoginCallback callback){
        com.dravovio.thirdpartutils.a.b o = new com.dravovio.thirdpartutils.a.b() {

            @Override
            public void a(Map<String, Object> result) {
                String provider = providerName(providerType);
                String key = (String) result.get("key");
                String name = (String) result.get("name");
                String portrait = (String) result.get("portrait");
                int sex = (Integer) result.get("sex");
                loginWithThirdPartyToken(key, provider, name, portrait, callback);
            }

            @Override
            public void a(boolean cancel) {
                // A true flag reports a cancel; false reports error code 6.
                if (cancel) {
                    callback.onLoginCancel();
                } else {
                    callback.onLoginError(6, "第三方认证失败");
                }
            }
        };
        com.dravovio.thirdpartutils.a.a(activity);
        switch (providerType) {
            case 0:
                com.dravovio.thirdpartutils.a.a(activity, o, true);
                break;
            case 1:
                com.dravovio.thirdpartutils.a.a((Context) activity, o);
                break;
            case 2:
                com.dravovio.thirdpartutils.a.a(activity, o);
                break;
        }
    }

    /**
     * Maps 0, 1 and 2 to fixed provider strings; any other value yields an empty string.
     */
    private String providerName(int providerType) {
        String provider = "";
        switch (providerType) {
            case 0:
                provider = "qq";
                break;
            case 1:
                provider = "weixin";
                break;
            case 2:
                provider = "weibo";
                break;
        }

        return provider;
    }

    /**
     * The token parameter carries the provider string, and only key and token go to the server.
     * name and portrait are kept in case registerThirdParty is needed.
     */
    private void loginWithThirdPartyToken(final String key, final String token, final String name,final String portrait, final ThirdPartyLoginCallback callback){
        loginApi.loginWithThirdParty(key, token, new ResponseCallback<ThirdPartyLoginResponse>() {
            @Override
            public void onSuccess(ThirdPartyLoginResponse data) {
                if (!isValidLoginResponse(data)){
                    callback.onLoginError(2,"服务器返回数据为空");
                }else {
                    applyLoginTokens(data);
                    saveLoginState(true, data);
                    serviceProvider.setToken(data.data.token.accessToken);
                    // Runs after saveLoginState, so LoginPref.getUserInfo returns the user just
                    // stored, and its userId becomes the alias.
                    JPushUtils.setAlias(TuYaApp.getInstance(), String.valueOf(LoginPref.getUserInfo().userId));
                    callback.onLoginSuccess(data);
                    for (LoginListener listener : loginListeners) {
                        listener.onLogin();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On code 100402 the account is registered and the login is retried with the same
                // arguments; every other error goes to the callback.
                if (errorCode == 100402){
                    //未注册，需要发起注册
                    registerThirdParty(key, token,name,portrait,callback);
                }else {
                    callback.onLoginError(errorCode, message);
                }
            }
        });
    }

    /**
     * A successful registration response is not checked; the follow-up login decides the outcome.
     */
    private void registerThirdParty(final String key, final String token,final String name,
                                    final String portrait,final ThirdPartyLoginCallback callback) {
       registerManager.registerThirdParty(key, token, name, portrait, new ResponseCallback<ThirdPartyRegisterResponse>() {
           @Override
           public void onSuccess(ThirdPartyRegisterResponse data) {
               // 注册成功后重新发起第三方登录
               loginWithThirdPartyToken(key,token,name,portrait, callback);
           }

           @Override
           public void onError(int errorCode, String message) {
               callback.onLoginError(errorCode, message);
           }
       });
    }

    /**
     * A successful login records the time as text and as milliseconds, stores the token and user,
     * and clears the device login flag. A logout records the logout time and clears user info and
     * token, leaving device flags as they are. result may be null only when successful is false.
     */
    private void saveLoginState(boolean successful, LoginResponse result) {
        LoginPref.setUserLoginStatus(successful);
        Date date = new Date();
        if (successful) {
            LoginPref.setUserLoginTime(dateFormat.format(date));
            LoginPref.setUserLoginTimeMs(date.getTime());
            LoginPref.setUserLoginToken(result.data.token);
            LoginPref.setUserInfo(result.data.user);
            LoginPref.setDeviceLoginStatus(false);
        } else {
            LoginPref.setUserLogoutTime(dateFormat.format(date));
            LoginPref.setUserInfo(null);
            LoginPref.setUserLoginToken(null);
        }
    }

    /**
     * Updates both the in-memory copy and LoginPref, then records the device login time as text
     * and as milliseconds.
     */
    private void saveDeviceToken(ServerToken deviceToken) {
        this.currentDeviceToken = deviceToken;
        LoginPref.setDeviceLoginStatus(true);
        LoginPref.setDeviceToken(deviceToken);
        Date date = new Date();
        LoginPref.setDeviceLoginTime(dateFormat.format(date));
        LoginPref.setDeviceLoginTimeMs(date.getTime());
    }

    /**
     * An inner class so handleMessage can call refreshTokens. Messages run on the Looper given to
     * LoginManager, and any what other than REFRESH_TOKEN is ignored.
     */
    class LoginHandler extends LooperHandler {

        public static final int REFRESH_TOKEN = 1;

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TOKEN:
                    refreshTokens();
                    break;
            }
        }
    }

}
