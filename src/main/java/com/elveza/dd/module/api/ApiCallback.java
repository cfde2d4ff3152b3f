/*
 * Adapts Retrofit's Callback to the app's ResponseCallback. onResponse and onFailure turn every
 * outcome into either onSuccess with the body or onError with a code and message. When a body's
 * isTransactionSuccess is false, handleErrorResponse runs first and may show a toast, invalidate
 * stored tokens, schedule a token refresh, log in again as a device or open the login screen. Only
 * after that does the caller's onError run. At construction the caller is held either strongly or
 * through a WeakReference.
 */
package com.elveza.dd.module.api;

import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.constants.ActionCodes;
import com.elveza.dd.constants.ServerException;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApiCallback<T extends BaseResponse> implements Callback<T> {

    private final static String tag = ApiCallback.class.getSimpleName();
    /**
     * The constructor sets exactly one of these two fields, or neither when the callback passed in
     * is null, in which case every result is dropped.
     */
    private ResponseCallback<T> callback;
    private WeakReference<ResponseCallback<T>> weakCallback;

    public ApiCallback(ResponseCallback<T> callback) {
        this(callback, true);
    }

    /**
     * With refHolding false the caller can be garbage-collected before the response arrives;
     * notifications then find a cleared reference and are skipped without error.
     */
    public ApiCallback(ResponseCallback<T> callback, boolean refHolding) {
        if (callback != null) {
            if (refHolding) {
                this.callback = callback;
            } else {
                weakCallback = new WeakReference<>(callback);
            }
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An HTTP status outside 200 to 299 is reported as RESPONSE_FAILED without reading the
        // body.
        if (response.isSuccessful()) {
            T body = response.body();
            if (body!=null) {
                if (body.isTransactionSuccess()) {
                    notifySuccess(body);
                } else {
                    // These side effects run before notifyError, so the caller's onError already
                    // sees invalidated tokens or a scheduled refresh. The long errorCode is then
                    // narrowed to int, which keeps its low 32 bits; codes used in this file, such
                    // as 100202, fit unchanged.
                    handleErrorResponse(response);
                    // 各种错误码
                    notifyError((int) body.errorCode, body.message);
                }
            } else {
                // Json解析失败
                notifyError(ServerException.PARSE_JSON_ERROR, "Json解析失败");
            }
        } else {
            // 服务器返回数据为空
            notifyError(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }

    /**
     * Both fields are checked, but the constructor fills at most one, so the caller is notified at
     * most once per response.
     */
    private void notifySuccess(T body) {
        if (weakCallback != null) {
            ResponseCallback<T> callbackRef = weakCallback.get();
            if (callbackRef != null) {
                callbackRef.onSuccess(body);
            }
        }
        if (callback != null) {
            callback.onSuccess(body);
        }
    }

    private void notifyError(int code, String msg) {
        if (weakCallback != null) {
            ResponseCallback<T> callbackRef = weakCallback.get();
            if (callbackRef != null) {
                callbackRef.onError(code, msg);
            }
        }
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Name-resolution and connection failures map to NO_NETWORK, socket timeouts map to
        // TIMEOUT, and any other Throwable maps to RESPONSE_FAILED.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            notifyError(ServerException.NO_NETWORK, "衍声君唱歌把自己唱丢啦，换个网络试试~");
        } else if (t instanceof SocketTimeoutException) {
            notifyError(ServerException.TIMEOUT, "请求超时");
        } else {
            // 服务器返回数据为空
            notifyError(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }


    /**
     * Only onResponse calls this, and only with a non-null body, which is why body() is
     * dereferenced here without checks.
     */
    private void handleErrorResponse(Response<T> response) {
        if (response.body().errorCode == 100201L) {
            ToastUtils.show("网络异常，请重试");
        } else if (response.body().errorCode == 100106L) {
            ToastUtils.show("网络异常，请重试");
        } else if (response.body().errorCode == 100202L) {
            // access_token已过期，重新获取
            if (LoginPref.hasUserLogin() && !LoginPref.hasUserAccessTokenRefreshedJustNow()) {
                // 用户access_token不是刚刚刷新过的，再次尝试刷新
                LoginPref.invalidateUserToken();
                // A refresh is scheduled only when the token was not refreshed just now, so a
                // token that fails right after a refresh does not schedule a second one. The user
                // token is checked before the device token.
                AppManager.getInstance().getTaskRunner().scheduleRefresh(0L);
            } else if (LoginPref.hasDeviceLogin() && !LoginPref.hasDeviceAccessTokenRefreshedJustNow()) {
                // 设备access_token不是刚刚刷新过的，再次尝试刷新
                LoginPref.invalidateDeviceToken();
                AppManager.getInstance().getTaskRunner().scheduleRefresh(0L);
            }
        } else if (response.body().errorCode == 100203L) {
            LoginPref.invalidateUserTokenAndLoginStatus();
        } else if (response.body().errorCode == 100208L) {
            // 登录过期
            if (LoginPref.hasUserLogin()) {
                LoginPref.invalidateUserTokenAndLoginStatus();
                // If the failing response is itself a token refresh, the user login is cleared but
                // neither the login screen nor the toast is shown; any other response type gets
                // both.
                if (!(response.body() instanceof RefreshAccessTokenResponse)) {
                    ActivityUtils.startActivity(TuYaApp.getInstance(), LoginActivity.class);
                    ToastUtils.show("登录过期，请重新登录");
                }
            } else {
                // With no user login, the device session is reset and a new device login is
                // started.
                LoginPref.invalidateDeviceTokenAndLoginStatus();
                AppManager.getInstance().getTaskRunner().loginAsDevice();
            }
        } else if (!isHandledErrorCode(response.body().errorCode)) {
            // Reached only for codes not matched above and not claimed by isHandledErrorCode. Code
            // 100404 gets its own toast; any other code shows the server's message.
            if (response.body().errorCode == 100404L) {
                ToastUtils.show("密码输错啦~");
            } else {
                ToastUtils.show(response.body().message);
            }
        }
    }

    /**
     * Returns true when the code is either silenced or has already shown its own toast here, so
     * the caller must not toast again. For example, 100103 shows the verification-code toast and
     * returns true, while 100404 returns false.
     */
    private boolean isHandledErrorCode(long errorCode) {
        boolean handled = true;
        if (errorCode == 100402L) {
            // 不提示
        } else if (errorCode == ActionCodes.Code209901) {
            // 不提示
        } else if (errorCode == ActionCodes.Code3001001) {
            // 不提示
        } else if (errorCode == 100109L
                || errorCode == 100103L) {
            ToastUtils.show("验证码错误哦~");
        } else {
            handled = false;
        }
        return handled;
    }

}
