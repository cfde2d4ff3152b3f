/*
 * Reply listing Song items, though their key in the data object is named opus.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Song;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetSongListResponse extends BaseResponse{
    public Data data;
    public class Data{
        public List<Song> opus;
    }
}
