package com.sina.weibo.sdk.net;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: sends one request in the background with
 * OkHttp (GET with the parameters in the query, other methods as a form body) and gives the body
 * or the failure to the listener, on OkHttp's thread.
 */
public class AsyncWeiboRunner {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        Request.Builder request = new Request.Builder();
        if ("GET".equalsIgnoreCase(httpMethod)) {
            HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.values().entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request.url(query.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.values().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request.url(url).method(httpMethod.toUpperCase(), form.build());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onWeiboException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    listener.onComplete(body);
                } else {
                    listener.onWeiboException(new IOException("HTTP " + response.code() + ": " + body));
                }
            }
        });
    }
}
