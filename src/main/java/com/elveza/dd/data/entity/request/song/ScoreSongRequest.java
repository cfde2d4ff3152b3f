/*
 * Pairs the attach string with a long score; no range is enforced on the score here.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 打分
 */
public class ScoreSongRequest {

    public String attach;
    public long score;

    public ScoreSongRequest(String attach, long score) {
        this.attach = attach;
        this.score = score;
    }
}
