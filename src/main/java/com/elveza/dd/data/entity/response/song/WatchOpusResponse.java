/*
 * Reply to watching an opus; data holds watchCount as an int.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class WatchOpusResponse extends BaseResponse{
    public Data data;
    public class Data {
        public int watchCount;
    }
}
