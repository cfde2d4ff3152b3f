/*
 * Reply to modifying a song; data holds the Song under the opus key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Song;
import com.elveza.dd.data.entity.response.BaseResponse;

public class ModifySongResponse extends BaseResponse {
    public Data data;
    public class Data {
        public Song opus;
    }
}
