/*
 * Reply to publishing a song; data holds the publishTime string.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class PublishSongResponse extends BaseResponse{
    public Data data;
    public class Data{
        public String publishTime;
    }
}
