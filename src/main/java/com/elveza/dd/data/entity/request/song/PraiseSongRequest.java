/*
 * Wraps the single attach string for a song praise action.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 歌曲点赞
 */
public class PraiseSongRequest {
    public String attach;

    public PraiseSongRequest(String attach) {
        this.attach = attach;
    }
}
