/*
 * Reply listing liked Opus items under the opus key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetLikeOpusListResponse extends BaseResponse{
    public Data data;
    public class Data {
        public List<Opus> opus;
    }
}
