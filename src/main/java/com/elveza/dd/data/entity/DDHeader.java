/*
 * Request header values; Gson writes token and appMessage under the names in their SerializedName
 * annotations, and isApp starts as true.
 */
package com.elveza.dd.data.entity;

import com.google.gson.annotations.SerializedName;

public class DDHeader {
    public boolean isApp = true;
    @SerializedName("DidolToken")
    public String token;
    @SerializedName("DidolAppMessage")
    public String appMessage;
    public long userId;

    public DDHeader(String token, String appMessage, long userId) {
        this.token = token;
        this.appMessage = appMessage;
        this.userId = userId;
    }
}
