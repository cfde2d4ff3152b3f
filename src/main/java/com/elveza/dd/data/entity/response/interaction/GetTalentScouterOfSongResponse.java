/*
 * Response listing TalentScouter entries for a song under data.user, shaped the same as
 * GetTalentScouterResponse.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.TalentScouter;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetTalentScouterOfSongResponse extends BaseResponse{
    public Data data;

    public class Data{
        public List<TalentScouter> user;
    }
}
