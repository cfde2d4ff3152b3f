/*
 * Carries the four editable song attributes (description, cover address, name and lyric), all
 * supplied together through one constructor.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 修改歌曲：描述，封面地址，歌名，歌词
 */
public class ModifySongRequest {
    public String description;//	歌曲描述
    public String image;//	封面地址
    public String songName;//	歌名
    public String lyric;//	歌词

    public ModifySongRequest(String description, String image, String songName, String lyric) {
        this.description = description;
        this.image = image;
        this.songName = songName;
        this.lyric = lyric;
    }
}
