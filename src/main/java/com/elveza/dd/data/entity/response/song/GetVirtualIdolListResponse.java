/*
 * Reply listing VirtualIdol entries under the singer key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.VirtualIdol;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetVirtualIdolListResponse extends BaseResponse{
    public Data data;
    public class Data {
        public List<VirtualIdol> singer;
    }
}
