/*
 * Reply carrying a single Accompaniment under the accom key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.BaseResponse;

public class AccompanimentResponse extends BaseResponse {
    public Data data;
    public class Data{
        public Accompaniment accom;
    }
}
