/*
 * Response body on BaseResponse whose nested Data holds a single deleteTime string.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.response.BaseResponse;

public class RemoveBindInfoResponse extends BaseResponse {

    public Data data;

    public class Data {

        public String deleteTime;
    }
}
