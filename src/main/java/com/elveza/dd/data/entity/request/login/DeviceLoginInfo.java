/*
 * Login request keyed by a device id and password, carrying machine id and client version;
 * platform is not a parameter and is always set to Android.
 */
package com.elveza.dd.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class DeviceLoginInfo {
    /**
     * 设备号
     */
    @SerializedName("deviceId")
    public String deviceId;
    /**
     * 密码
     */
    @SerializedName("password")
    public String password;
    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    /** 平台 */
    @SerializedName("platform")
    public String platform;

    public DeviceLoginInfo(String deviceId, String password, String machineId, String clientVersion) {
        this.deviceId = deviceId;
        this.password = password;
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.platform = "Android";
    }
}
