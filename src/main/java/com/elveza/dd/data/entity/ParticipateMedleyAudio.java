package com.elveza.dd.data.entity;

/**
 * Lyric file reference plus its text. duration is in milliseconds, e.g. 90000 for ninety seconds.
 */
public class ParticipateMedleyAudio {
    public String url;// 歌词文件oss地址

    public String lyric;// 歌词内容

    public long duration;// 歌词时长 单位:毫秒
}
