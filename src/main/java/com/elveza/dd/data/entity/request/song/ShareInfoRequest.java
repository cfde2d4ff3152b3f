package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 获取分享内容
 */
public class ShareInfoRequest {
    public String content;//	要分享的内容 ID
    /**
     * Holds a numeric code despite the name; other values are not rejected.
     */
    public long html;//	1 H5 ；2 小程序码
    public long app;//	应用ID

    public ShareInfoRequest(String content, long html, long app) {
        this.content = content;
        this.html = html;
        this.app = app;
    }
}
