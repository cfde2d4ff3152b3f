/*
 * Reply to deleting an opus; data holds the deleteTime string.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class DeleteOpusResponse extends BaseResponse {
    public Data data;
    public class Data {
        public String deleteTime;
    }
}
