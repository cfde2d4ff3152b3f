/*
 * Response listing PendingMedley entries under data.medley, with success read from the inherited
 * isTransactionSuccess check.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.PendingMedley;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetPendingMedleyResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<PendingMedley> medley;
    }
}
