/*
 * Describes sharing a work: user and song ids, a share id, the attach string, content, target
 * channel and poster address, all set by one constructor.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description： 分享作品
 */
public class ShareOpusRequest {

    public long userId;//	用户 id
    public long opusId;// 歌曲 id
    public long shareId;
    public String attach;
    public String content;
    public String targetChannel;
    public String targetUrl;// 海报地址

    /**
     * Takes the three long ids first, in the order user, opus, share, followed by the four
     * strings.
     */
    public ShareOpusRequest(long userId, long opusId, long shareId, String attach, String content, String targetChannel, String targetUrl) {
        this.userId = userId;
        this.opusId = opusId;
        this.shareId = shareId;
        this.attach = attach;
        this.content = content;
        this.targetChannel = targetChannel;
        this.targetUrl = targetUrl;
    }
}
