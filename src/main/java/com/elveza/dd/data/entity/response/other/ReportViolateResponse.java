/*
 * Reply to a violation report; data holds one sequence string.
 */
package com.elveza.dd.data.entity.response.other;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ReportViolateResponse extends BaseResponse{
    public Data data;

    public class Data {
        public String sequence;
    }
}
