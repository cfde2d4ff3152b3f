/*
 * Logout request carrying only the machine id, plus a platform that the sole constructor fixes to
 * Android.
 */
package com.elveza.dd.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class LogoutInfo {
    /** 平台 */
    @SerializedName("platform")
    public String platform;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    public LogoutInfo(String machineId) {
        this.platform = "Android";
        this.machineId = machineId;
    }
}
