/*
 * Device registration request that needs only machine id and client version; the constructor
 * supplies the remaining fields itself.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class DeviceRegisterInfo {
    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    /** 密码 */
    @SerializedName("password")
    public String password;

    /** 平台 */
    @SerializedName("platform")
    public String platform;

    public DeviceRegisterInfo(String machineId, String clientVersion) {
        this.clientVersion = clientVersion;
        this.machineId = machineId;

        // password is never left null after construction: it is set to an empty string, and
        // platform to Android.
        this.password = "";
        this.platform = "Android";
    }
}
