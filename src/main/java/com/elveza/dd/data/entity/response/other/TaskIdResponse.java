/*
 * Reply whose data holds a single taskId string.
 */
package com.elveza.dd.data.entity.response.other;

import com.elveza.dd.data.entity.response.BaseResponse;

public class TaskIdResponse extends BaseResponse {
    public Data data;
    public class Data{
        public String taskId;
    }
}
