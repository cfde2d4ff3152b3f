/*
 * Describes a song sung by a virtual idol: name, genre, lyric, backing track, the voice to use and
 * the recording position.
 */
package com.elveza.dd.data.entity.request.song;

import com.google.gson.annotations.SerializedName;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.data.entity.Singers;

/**
 * @Description: 虚拟偶像歌曲
 */
public class MakeVirtualIdolSongRequest {
    public String songName; //	歌曲名称
    public String genre; //	作品流派
    public String lyric; //	歌词
    public Accompaniment accom;//	背景音乐
    /**
     * Gson writes and reads this field under the JSON key singer, not singers.
     */
    @SerializedName("singer")
    public Singers singers; //  人声
    public Position pos;//	录唱时的位置，时长

    public MakeVirtualIdolSongRequest(String songName, String genre, String lyric, Accompaniment accom, Singers singers, Position pos) {
        this.songName = songName;
        this.genre = genre;
        this.lyric = lyric;
        this.accom = accom;
        this.singers = singers;
        this.pos = pos;
    }
}
