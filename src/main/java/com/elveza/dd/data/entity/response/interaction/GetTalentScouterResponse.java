/*
 * Response listing TalentScouter entries under data.user, with its status kept in the inherited
 * errorCode and message.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.TalentScouter;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetTalentScouterResponse extends BaseResponse {
    public Data data;

    public class Data {
        public List<TalentScouter> user;
    }
}
