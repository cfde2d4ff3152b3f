/*
 * Third-party login request. The constructor takes the auth token first and the provider type
 * second, and it fixes platform to Android.
 */
package com.elveza.dd.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyLoginInfo {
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

    /** 平台 */
    @SerializedName("platform")
    public String platform;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    public ThirdPartyLoginInfo(String thirdAuthToken, String third, String machineId, String clientVersion) {
        this.third = third;
        this.thirdAuthToken = thirdAuthToken;
        // The same third value fills both third and thirdPlatformType; e.g. passing "x" sends "x"
        // under both keys, so the two can't differ through this constructor.
        this.thirdPlatformType = third;

        this.machineId = machineId;

        this.clientVersion = clientVersion;
        this.platform = "Android";
    }


}
