/*
 * Registration request for a third-party account. It carries the auth token, provider type,
 * nickname, avatar URL and client version, with platform fixed to Android. The class has no
 * machine id field.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyRegisterinInfo {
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

    /** 第三方平台方类型 */
    @SerializedName("third")
    public String third;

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


    public ThirdPartyRegisterinInfo(String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String clientVersion) {
        this.thirdAuthToken = thirdAuthToken;
        this.thirdPlatformType = thirdPlatformType;
        // third is copied from thirdPlatformType, so both keys always carry the same value; e.g.
        // passing "y" as the second argument sets both to "y".
        this.third = thirdPlatformType;
        this.thirdAccountName = thirdAccountName;
        this.avatarUrl = avatarUrl;
        this.clientVersion = clientVersion;

        this.platform = "Android";
    }


}
