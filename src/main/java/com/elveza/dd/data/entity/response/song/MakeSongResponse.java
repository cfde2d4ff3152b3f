/*
 * Reply to making a song; data holds the produced Song under the opus key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Song;
import com.elveza.dd.data.entity.response.BaseResponse;

public class MakeSongResponse extends BaseResponse {
    public Data data;
    public class Data{
        public Song opus;
    }
}
