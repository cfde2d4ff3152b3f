package com.sina.weibo.sdk.net;

/**
 * Stand-in for the Sina Weibo SDK's RequestListener: the answer to an AsyncWeiboRunner request.
 */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(Exception e);
}
