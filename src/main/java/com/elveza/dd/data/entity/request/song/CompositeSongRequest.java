/*
 * Bundles lyric text and an accompaniment id for composing; ratio is a boxed Long, so it stays
 * null when the two-argument constructor is used.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 作曲：歌词，伴奏 id，音乐时频比
 */
public class CompositeSongRequest {
    public String lyric;//歌词

    public long accomId;//伴奏id

    public Long ratio;//音乐时频比

    public CompositeSongRequest(String lyric, long accomId) {
        this.lyric = lyric;
        this.accomId = accomId;
    }

    public CompositeSongRequest(String lyric, long accomId, Long ratio) {
        this.lyric = lyric;
        this.accomId = accomId;
        this.ratio = ratio;
    }
}
