/*
 * Reply whose data holds a single Opus under the opus key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetOpusDetailResponse extends BaseResponse {
    public Data data;
    public class Data {
        public Opus opus;
    }
}
