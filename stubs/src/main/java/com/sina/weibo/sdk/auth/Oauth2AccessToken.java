package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: the access token a sign-in gave.
 */
public class Oauth2AccessToken {
    private final String mToken;

    public Oauth2AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
