/*
 * Describes a new medley: its name, description, genre, lyric, cover and recorded audio with
 * duration, a participant limit, the backing track and the recording position.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;

/**
 * @Description: 混音
 */
public class MakeMedleyRequest {
    public String songName; //	歌曲名称
    public String description;//	作品描述
    public String genre; //	作品流派
    public String lyric; //	歌词，用 \n 换行
    public String songUrl;//	歌曲地址
    public String image;//	封面地址
    public String songDuration;// 时长
    /**
     * A plain int with no bound check here, so zero or negative values pass through unchanged.
     */
    public int maxParticipantCount;//混音最多参与人数
    public Accompaniment accom;//	背景音乐
    public Position pos;//	录唱时的位置，时长


    /**
     * songDuration comes before image here, the reverse of the field order, so two swapped string
     * arguments still compile.
     */
    public MakeMedleyRequest(String songName, String description, String genre, String lyric, String songUrl, String songDuration, String image, int maxParticipantCount, Accompaniment accom, Position pos) {
        this.songName = songName;
        this.description = description;
        this.genre = genre;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.songDuration = songDuration;
        this.image = image;
        this.maxParticipantCount = maxParticipantCount;
        this.accom = accom;
        this.pos = pos;
    }
}
