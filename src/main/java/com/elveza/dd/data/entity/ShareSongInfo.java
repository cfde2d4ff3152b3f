/*
 * Describes a pending song share with its target Song and share details.
 */
package com.elveza.dd.data.entity;

import com.google.gson.annotations.SerializedName;

public class ShareSongInfo {
    public Song target;

    public String shareTime;

    public String attach;

    public long isTalentShare;// 不等于0表示当前用户是即将推荐该音乐给星探

    /**
     * Gson fills this field from the JSON key share.
     */
    @SerializedName("share")
    public ShareOutsideInfo shareOutsideInfo;// 不为空表示即将跳转外链
}
