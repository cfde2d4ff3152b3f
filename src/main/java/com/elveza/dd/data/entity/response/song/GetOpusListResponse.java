/*
 * Reply listing Opus items, with a next string and a hasFollowUser value stored as a long rather
 * than a boolean.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetOpusListResponse extends BaseResponse {
    public Data data;
    public class Data{
        public String next;
        public long hasFollowUser;
        public List<Opus> opus;
    }
}
