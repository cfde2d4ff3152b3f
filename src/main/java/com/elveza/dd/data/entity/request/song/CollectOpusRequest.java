/*
 * Wraps the single attach string passed in when collecting a song.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 收藏歌曲
 */
public class CollectOpusRequest {

    public String attach;

    public CollectOpusRequest(String attach) {
        this.attach = attach;
    }
}
