/*
 * Reply listing AccomUrl entries under the accom key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.AccomUrl;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetAccomUrlResponse extends BaseResponse {
    public Data data;
    public class Data {
        public List<AccomUrl> accom;
    }
}
