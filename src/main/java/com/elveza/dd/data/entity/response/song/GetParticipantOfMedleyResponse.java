/*
 * Reply listing MedleyParticipant entries, with the current and maximum participant counts held as
 * longs.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.MedleyParticipant;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetParticipantOfMedleyResponse extends BaseResponse {
    public Data data;
    public class Data {
        public List<MedleyParticipant> participant;
        public long currParticipantCount;
        public long maxParticipantCount;
    }
}
