/*
 * Reply to sharing an opus; data holds shareCount as an int.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ShareOpusResponse extends BaseResponse {
    public Data data;
    public class Data {
        public int shareCount;
    }
}
