/*
 * Reply to praising a song; data holds likeCount as a long, unlike the int used for opus likes.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class PraiseSongResponse extends BaseResponse {
    public Data data;
    public class Data {
        public long likeCount;
    }
}
