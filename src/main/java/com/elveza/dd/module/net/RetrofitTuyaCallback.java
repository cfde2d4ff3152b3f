/*
 * Turns the outcome of a Retrofit call whose body is a BaseResponse into a single success or
 * failure callback. onResponse sorts a reply into success, HTTP failure, empty body or a server
 * error code. onFailure maps transport exceptions to ServerException codes. A server error code
 * first goes through handleTuyaServerException, which may show toasts, clear tokens in LoginPref,
 * schedule a token refresh or open the login screen; only after that is the caller told of the
 * failure. Every outcome goes through dispatchOnSuccess or dispatchOnFailure, which read whichever
 * callback reference the constructor set.
 */
package com.elveza.dd.module.net;

import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.constants.ServerException;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.utils.ChangeActivityUtil;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 
 * Retrofit请求回调 
 */  
class RetrofitTuyaCallback<T extends BaseResponse> implements Callback<T> {
    private final static String TAG = RetrofitTuyaCallback.class.getSimpleName();

    /**
     * Set only when needStrongRef is false. The callback can then be garbage-collected before the
     * call ends, and its result is dropped.
     */
    private   WeakReference<TuyaServerCommonCallback<T>> mWeakCallback;
    /**
     * Set only when needStrongRef is true, which keeps the callback alive until the reply arrives.
     */
    private TuyaServerCommonCallback<T> mStrongCallback;

    public RetrofitTuyaCallback(TuyaServerCommonCallback<T> callback) {
        // The one-argument form always asks for a strong reference.
        this(callback, true);
    }

    public RetrofitTuyaCallback(TuyaServerCommonCallback<T> callback, boolean needStrongRef) {
        // With a null callback both references stay null. The request still runs and global error
        // handling still happens, but no one is notified.
        if (callback == null) {
            return;
        }

        if (needStrongRef) {
            this.mStrongCallback = callback;
        } else {
            this.mWeakCallback = new WeakReference<>(callback);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // isSuccessful means an HTTP 2xx status. Any other status is reported as RESPONSE_FAILED
        // without reading the body.
        if (response.isSuccessful()) {
            T t = response.body();
            if (t != null) {
                // A 2xx body can still carry a business error. Global handling runs first, then
                // the caller gets errorCode, narrowed to int, and the server message.
                if (t.isTransactionSuccess()) {
                    dispatchOnSuccess(t);
                } else {
                    handleTuyaServerException(response);
                    dispatchOnFailure((int) t.errorCode, t.message);
                }
            } else {
                // A 2xx status with a null body is reported as PARSE_JSON_ERROR.
                dispatchOnFailure(ServerException.PARSE_JSON_ERROR, "Json解析失败");
            }
        } else {
            dispatchOnFailure(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }

    /**
     * The constructor sets at most one of the two references, so the callback is invoked at most
     * once per outcome.
     */
    private void dispatchOnSuccess(T t){
        // 如果引用了宿主类，尝试从弱引用中尝试取得回调
        if (mWeakCallback != null) {
            TuyaServerCommonCallback<T> callback = mWeakCallback.get();
            if (callback != null) {
                callback.onSuccess(t);
            }
        }

        if (mStrongCallback != null) {
            mStrongCallback.onSuccess(t);
        }
    }

    private void dispatchOnFailure(int reason,String msg){
        // 如果引用了宿主类，尝试从弱引用中尝试取得回调
        if (mWeakCallback != null) {
            TuyaServerCommonCallback<T> callback = mWeakCallback.get();
            if (callback != null) {
                callback.onFailure(reason, msg);
            }
        }

        if (mStrongCallback != null) {
            mStrongCallback.onFailure(reason, msg);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // An unresolved host or a refused connection maps to NO_NETWORK, and a socket timeout maps
        // to TIMEOUT. Any other throwable maps to RESPONSE_FAILED.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            dispatchOnFailure(ServerException.NO_NETWORK, "衍声君唱歌把自己唱丢啦，换个网络试试~");
        } else if (t instanceof SocketTimeoutException) {
            dispatchOnFailure(ServerException.TIMEOUT, "请求超时");
        } else {
            dispatchOnFailure(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }

    /**
     * 全局处理服务器返回的错误码
     */
    private void handleTuyaServerException(Response<T> response) {
        // Runs only from onResponse with a non-null body. Each branch keys on errorCode, and at
        // most one branch runs.
        if (response.body().errorCode == 100201L) {
            ToastUtil.showShortErrorToast("网络异常，请重试");
        } else if (response.body().errorCode == 100106L) {
            ToastUtil.showShortErrorToast("网络异常，请重试");
        } else if (response.body().errorCode == 100202L) {
            // The user token is refreshed when a user is logged in; otherwise the device token is
            // refreshed when a device is logged in. In each case the branch is skipped if
            // LoginPref reports the token was refreshed just now, and otherwise the token is
            // invalidated before the login manager schedules a refresh.
            if (LoginPref.hasUserLogin() && !LoginPref.hasUserAccessTokenRefreshedJustNow()) {
                LoginPref.invalidateUserToken();
                TuyaAppFramework.getInstance().getLoginManager().scheduleRefreshToken(0);
            } else if (LoginPref.hasDeviceLogin() && !LoginPref.hasDeviceAccessTokenRefreshedJustNow()) {
                LoginPref.invalidateDeviceToken();
                TuyaAppFramework.getInstance().getLoginManager().scheduleRefreshToken(0);
            }
        } else if (response.body().errorCode == 100203L) {
            // Clears the user token and login state without a toast or navigation.
            LoginPref.invalidateUserTokenAndLoginStatus();
        } else if (response.body().errorCode == 100208L) {
            if (LoginPref.hasUserLogin()) {
                LoginPref.invalidateUserTokenAndLoginStatus();
                // 如果RefreshToken过期由RefreshToken接口引起的，不应该跳转到登陆界面
                if (!(response.body() instanceof RefreshAccessTokenResponse)) {
                    ChangeActivityUtil.changeActivityAndClearTop(TuYaApp.getInstance(), LoginActivity.class);
                    ToastUtil.showShortErrorToast("登录过期，请重新登录");
                }
            } else {
                // 用户未登录，重置设备登录状态
                LoginPref.invalidateDeviceTokenAndLoginStatus();
                // 游客后台登录
                TuyaAppFramework.getInstance().getLoginManager().deviceLogin();
            }
        } else if (!shouldIgnoreException(response.body().errorCode)) {
            // 其余错误提示服务器返回的消息
            if (response.body().errorCode == 100404L) {
                // Any code not handled above and not listed in shouldIgnoreException gets a toast.
                // This code gets fixed text; all others show the server's own message.
                ToastUtil.showShortErrorToast("密码输错啦~");
            } else {
                ToastUtil.showShortErrorToast(response.body().message);
            }
        }
    }

    /**
     * The codes listed here skip the fallback toast but are still passed to the caller's
     * onFailure.
     */
    private boolean shouldIgnoreException(long code) {
        return code == 100402L
                || code == ServerException.S_209901.longValue()
                || code == ServerException.S_3001001.longValue();
    }
}
