/*
 * Reply listing Accompaniment items under accom, with a mark string kept alongside the list.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class AccompanimentListResponse extends BaseResponse {
    public Data data;
    public class Data{
        public String mark;
        public List<Accompaniment> accom;
    }
}
