/*
 * Turns Retrofit outcomes into TuyaServerCommonCallback calls. Any 2xx reply passes its body,
 * which can be null, to onSuccess. A non-2xx reply and every transport failure go to onFailure
 * with a ServerException code and a message for the user.
 */
package com.elveza.dd.module.net;

import com.elveza.dd.constants.ServerException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit请求回调 for bodies that are no BaseResponse (no server error codes): a 2xx reply hands
 * its body to onSuccess; failures use the reasons of RetrofitTuyaCallback (2, 5, 12).
 */
class RetrofitCommonCallback<T> implements Callback<T> {
    private final TuyaServerCommonCallback<T> mCallback;

    public RetrofitCommonCallback(TuyaServerCommonCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With a null callback, both outcomes are dropped and the request's result goes nowhere.
        if (mCallback == null) {
            return;
        }
        if (response.isSuccessful()) {
            mCallback.onSuccess(response.body());
        } else {
            mCallback.onFailure(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mCallback == null) {
            return;
        }
        // Unknown host and refused connection both count as no network, and timeouts get their own
        // code; any other throwable is reported as RESPONSE_FAILED.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            mCallback.onFailure(ServerException.NO_NETWORK, "衍声君唱歌把自己唱丢啦，换个网络试试~");
        } else if (t instanceof SocketTimeoutException) {
            mCallback.onFailure(ServerException.TIMEOUT, "请求超时");
        } else {
            mCallback.onFailure(ServerException.RESPONSE_FAILED, "服务器返回数据为空");
        }
    }
}
