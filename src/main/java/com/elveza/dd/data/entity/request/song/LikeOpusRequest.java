/*
 * Carries the user id, song id and attach string for a like action, all set together by the one
 * constructor.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 喜欢歌曲
 */
public class LikeOpusRequest {
    public long userId;//	用户 id
    public long opusId;// 歌曲 id
    public String attach;

    public LikeOpusRequest(long userId, long opusId, String attach) {
        this.userId = userId;
        this.opusId = opusId;
        this.attach = attach;
    }
}
