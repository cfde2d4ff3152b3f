/*
 * Holds lyric text with rhyme and repeated-paragraph counts, all set by one constructor with no
 * range check.
 */
package com.elveza.dd.data.entity.request.song;

public class LyricRequset {

    public String lyric;
    public int rhymeCount;//压押韵数
    public int paragraphCount;// 重复段落数

    public LyricRequset(String lyric, int rhymeCount, int paragraphCount) {
        this.lyric = lyric;
        this.rhymeCount = rhymeCount;
        this.paragraphCount = paragraphCount;
    }
}
