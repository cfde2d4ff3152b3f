/*
 * Reply carrying one Accompaniment for a song under the accom key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetAccompanimentOfSongResponse extends BaseResponse {
    public Data data;
    public class Data {
        public Accompaniment accom;
    }
}
