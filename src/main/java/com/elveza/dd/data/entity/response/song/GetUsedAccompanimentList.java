/*
 * Reply listing previously used Accompaniment items under the accom key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetUsedAccompanimentList extends BaseResponse{
    public Data data;
    public class Data {
        public List<Accompaniment> accom;
    }
}
