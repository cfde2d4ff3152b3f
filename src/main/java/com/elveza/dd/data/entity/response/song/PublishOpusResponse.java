/*
 * Reply to publishing an opus; data holds the published Opus.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.BaseResponse;

public class PublishOpusResponse extends BaseResponse{
    public Data data;
    public class Data {
        public Opus opus;
    }
}
