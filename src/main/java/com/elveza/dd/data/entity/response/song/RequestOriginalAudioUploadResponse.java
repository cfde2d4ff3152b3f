/*
 * Reply to an original audio upload request; data holds a single time string.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class RequestOriginalAudioUploadResponse extends BaseResponse {
    public Data data;
    public class Data{
        public String  time;
    }
}
