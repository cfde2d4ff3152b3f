/*
 * Reply to scoring a song; data holds the score as an int.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ScoreSongResponse extends BaseResponse {
    public Data data;
    public class Data{
        public int score;
    }
}
