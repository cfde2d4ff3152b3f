/*
 * Carries a new access token, its expiry value and a refresh time string.
 */
package com.elveza.dd.data.entity;

public class RefreshedAccessToken {
    public String accessToken;
    public long accessExpiresIn;

    public String refreshTime;
}
