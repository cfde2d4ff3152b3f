/*
 * Response body on BaseResponse whose nested Data holds a single unBlacklistedTime string.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.response.BaseResponse;

public class RemoveUserFromBlackListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String unBlacklistedTime;
    }
}
