/*
 * Reply to an accompaniment search; data lists the matching Accompaniment items under accom.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetSearchAccompanimentListResponse extends BaseResponse {
    public Data data;
    public class Data{
        public List<Accompaniment> accom;
    }
}
