/*
 * Base for Weibo API calls: subclasses keep the context, app key and OAuth token given to the
 * constructor and call sendRequest. sendRequest checks its arguments, adds the token to the
 * parameters and passes the call to the SDK's asynchronous runner, whose listener receives the
 * result.
 */
package com.dravovio.thirdpartutils.sina;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class BaseWeiboRequest {
    private static final String TAG = BaseWeiboRequest.class.getName();
    protected Context context;
    protected Oauth2AccessToken accessToken;
    protected String appKey;

    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken){
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If the token, parameters or listener is null, or the URL or method is empty, only an
        // error is logged: no request is sent and the listener is never called.
        if(accessToken==null||TextUtils.isEmpty(url)||params==null||TextUtils.isEmpty(httpMethod)||listener==null)
            LogUtil.e(TAG, "Argument error!");
        else {
            // The token goes into the caller's own params object, so that object carries
            // access_token after this call.
            params.put("access_token", accessToken.getToken());
            new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
        }
    }

}
