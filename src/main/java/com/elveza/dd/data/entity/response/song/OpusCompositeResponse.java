/*
 * Reply describing a composited opus: configuration and audio URLs, an int length, and three video
 * URLs named original, alpha and front.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class OpusCompositeResponse extends BaseResponse{
    public Data data;
    public class Data {
        public String configurationUrl;
        public int length;
        public String audioUrl;
        public String originalVedioUrl;
        public String alphaVedioUrl;
        public String frontVedioUrl;
    }
}
