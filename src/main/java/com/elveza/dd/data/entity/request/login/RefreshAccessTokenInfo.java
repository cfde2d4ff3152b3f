/*
 * Token refresh request that sends both the refresh token and the access token to renew. It also
 * carries machine id and client version, with platform fixed to Android.
 */
package com.elveza.dd.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class RefreshAccessTokenInfo {

    /** 刷新accessToken的refreshToken */
    @SerializedName("refreshToken")
    public String refreshToken;

    /** 需要刷新的accessToken */
    @SerializedName("accessToken")
    public String accessToken;

    /** 平台 */
    @SerializedName("platform")
    public String platform;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    public RefreshAccessTokenInfo(String refreshToken, String accessToken, String machineId, String clientVersion) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;

        // Platform is hard-coded rather than passed in, as in the other request types in this
        // package.
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.machineId = machineId;
    }
}
