/*
 * Holds client identity values and renders them as one semicolon-separated key=value string.
 */
package com.elveza.dd.data.app;

import android.text.TextUtils;

public class TuyaAppMessage {
    public String deviceId;
    public String platform;
    public String clientVersion;
    public String from;
    public String key;

    /**
     * platform is set to Android; from and key start empty, so toString leaves them out until a
     * caller assigns non-empty values.
     */
    public TuyaAppMessage(String deviceId, String clientVersion) {
        this.deviceId = deviceId;
        platform = "Android";
        this.clientVersion = clientVersion;
        from = "";
        key = "";
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        // Example: deviceId d1, clientVersion 2.0 and empty from and key give
        // deviceId=d1;platform=Android;clientVersion=2.0.
        ret.append("deviceId=").append(deviceId).append(";platform=").
                append(platform).append(";clientVersion=").append(clientVersion);
        if (!TextUtils.isEmpty(from)) {
            ret.append(";from=").append(from);
        }
        if (!TextUtils.isEmpty(key)) {
            ret.append(";key=").append(key);
        }
        return ret.toString();
    }
}
