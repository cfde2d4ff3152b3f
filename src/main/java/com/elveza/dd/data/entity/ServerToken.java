/*
 * Stores the access and refresh tokens the server issued. Each token's lifetime is kept in
 * seconds, together with the local time in milliseconds when it was received. The expiry checks
 * compare elapsed local time with that lifetime.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

/**
 * 服务器下发的Token
 */
public class ServerToken implements Serializable {

    private static final long serialVersionUID = 1592575109299881764L;

    public String accessToken;
    // accessToken时间有效期, 单位s
    public long accessExpiresIn;
    // 下发AccessToken时, 本地系统的时间戳, 单位ms
    public long accessTokenTimeStamp;
    public String refreshToken;
    // refreshToken时间有效期, 单位s
    public long refreshExpiresIn;
    // 下发refreshToken时, 本地系统的时间戳, 单位ms
    public long refreshTokenTimeStamp;
    public String tokenType;

    // 更新accessToken时间
    public void updateAccessTokenTimeStamp() {
        accessTokenTimeStamp = System.currentTimeMillis();
    }

    public boolean hasAccessTokenExpired() {
        // The lifetime in seconds is multiplied by 1000 to match the millisecond clock. For
        // example, a 7200 s token stamped at 1,000,000 ms counts as expired once the clock passes
        // 8,200,000 ms. A stamp left at zero makes almost any lifetime count as expired.
        return (System.currentTimeMillis() - accessTokenTimeStamp) > (accessExpiresIn * 1000);
    }

    public boolean hasRefreshTokenExpired() {
        return (System.currentTimeMillis() - refreshTokenTimeStamp) > (refreshExpiresIn * 1000);
    }
}
