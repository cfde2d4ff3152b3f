/*
 * Carries a snippet description, cover address, name and lyric for publishing a song; it has the
 * same shape as ModifySongRequest but serves the publish action.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 发布歌曲：片段说明，封面地址，歌名，歌词
 */
public class PublishSongRequest {
    public String description;//	歌曲片段说明
    public String image;//	封面地址
    public String songName;//	歌名
    public String lyric;//	歌词

    public PublishSongRequest(String description, String image, String songName, String lyric) {
        this.description = description;
        this.image = image;
        this.songName = songName;
        this.lyric = lyric;
    }
}
