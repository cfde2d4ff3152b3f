/*
 * Response body on BaseResponse whose nested Data holds a single blacklistedTime string.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.response.BaseResponse;

public class AddUserToBlackListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String blacklistedTime;
    }
}
