/*
 * Reply to joining a medley; data holds the resulting MedleyParticipant.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.MedleyParticipant;
import com.elveza.dd.data.entity.response.BaseResponse;

public class ParticipateMedleyResponse extends BaseResponse {
    public Data data;
    public class Data {
        public MedleyParticipant participant;
    }
}
