/*
 * Gathers what an AI rap request needs: song name, lyric, recorded song URL, duration as a string,
 * the accompaniment, the recording position and the genre.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;

/**
 * @Description: AI 说唱
 */
public class MakeAIHiphopRequest {
    public String songName; //	歌曲名称
    public String lyric; //	歌词
    public String songUrl;//	歌曲地址
    public Accompaniment accom;//	背景音乐
    public Position pos;//	录唱时的位置，时长
    public String genre; // 流派
    public String songDuration;// 时长


    /**
     * Argument order differs from field order: songDuration comes fourth and genre comes last.
     */
    public MakeAIHiphopRequest(String songName, String lyric, String songUrl, String songDuration, Accompaniment accom, Position pos, String genre) {
        this.songName = songName;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.songDuration = songDuration;
        this.accom = accom;
        this.pos = pos;
        this.genre = genre;
    }
}
