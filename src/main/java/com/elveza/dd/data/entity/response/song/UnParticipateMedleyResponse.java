/*
 * Reply to leaving a medley; data holds the deleteTime plus the maximum and current participant
 * counts as longs.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class UnParticipateMedleyResponse extends BaseResponse{

    public Data data;
    public class Data {
        public String deleteTime;
        public long maxParticipantCount;
        public long currParticipantCount;
    }
}
