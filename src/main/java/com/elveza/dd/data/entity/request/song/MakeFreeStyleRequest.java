/*
 * Describes a freestyle rap submission: song name and genre, a newline-separated lyric, the
 * recorded audio URL and duration, the backing track and the recording position.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;

/**
 * @Description: 自由说唱
 */
public class MakeFreeStyleRequest {
    public String songName; //	歌曲名称
    public String genre; //	作品流派
    public String lyric; //	歌词，用 \n 换行
    public String songUrl;//	歌曲地址
    public String songDuration;// 时长
    /**
     * A long flag rather than a boolean: 1 asks for mixing and 0 skips it, and nothing here checks
     * for other values.
     */
    public long isNeedMix;//	是否需要混音：1 是，0 不需要
    public Accompaniment accom;//	背景音乐
    public Position pos;//	录唱时的位置，时长


    public MakeFreeStyleRequest(String songName, String genre, String lyric, String songUrl, String songDuration, long isNeedMix, Accompaniment accom, Position pos) {
        this.songName = songName;
        this.genre = genre;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.songDuration = songDuration;
        this.isNeedMix = isNeedMix;
        this.accom = accom;
        this.pos = pos;
    }
}
