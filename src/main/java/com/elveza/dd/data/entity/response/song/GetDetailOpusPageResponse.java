/*
 * Reply whose data holds one Opus for a detail page.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetDetailOpusPageResponse extends BaseResponse{
    public Data data;
    public class Data {
        public Opus opus;
    }
}
