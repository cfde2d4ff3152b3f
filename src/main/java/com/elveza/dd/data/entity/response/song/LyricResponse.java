/*
 * Reply whose data holds the lyric text as a single string.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class LyricResponse extends BaseResponse{
    public Data data;
    public class Data{
        public String lyric;
    }
}
