/*
 * Reply to a BPM-based accompaniment search; data lists Accompaniment items under accom.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetSearchBpmAccompanimentListResponse extends BaseResponse {
    public Data data;
    public class Data{
        public List<Accompaniment> accom;
    }
}
