/*
 * Response body on BaseResponse whose nested Data holds one UserInfo, shaped like
 * GetUserInfoResponse.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.BaseResponse;

public class ModifyUserInfoResponse extends BaseResponse {

    public Data data;

    public class Data {
        public UserInfo user;
    }
}
