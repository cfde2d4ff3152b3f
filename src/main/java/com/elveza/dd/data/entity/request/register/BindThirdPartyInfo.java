/*
 * Request to bind a third-party account. It carries the provider's auth token and profile data,
 * such as nickname and avatar URL, plus client version and machine id. Platform is fixed to
 * Android.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class BindThirdPartyInfo {
    /**
     * 第三方平台方类型
     */
    @SerializedName("third")
    public String third;
    /**
     * 第三方平台方授权用户的认证token
     */
    @SerializedName("thirdAuthToken")
    public String thirdAuthToken;
    /**
     * 第三方平台方的厂商标识
     */
    @SerializedName("thirdPlatformType")
    public String thirdPlatformType;

    /**
     * 第三方平台方的昵称
     */
    @SerializedName("thirdAccountName")
    public String thirdAccountName;

    /** 第三方平台方的头像URL */
    @SerializedName("avatarUrl")
    public String avatarUrl;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 平台 */
    @SerializedName("platform")
    public String platform;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    /**
     * Unlike the third-party login and register requests, here third and thirdPlatformType arrive
     * as separate arguments, so they may differ. All seven parameters are Strings, so the compiler
     * does not check argument order.
     */
    public BindThirdPartyInfo(String third, String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String clientVersion, String machineId) {
        this.third = third;
        this.thirdAuthToken = thirdAuthToken;
        this.thirdPlatformType = thirdPlatformType;
        this.thirdAccountName = thirdAccountName;
        this.avatarUrl = avatarUrl;
        this.clientVersion = clientVersion;
        this.machineId = machineId;

        this.platform = "Android";
    }
}
