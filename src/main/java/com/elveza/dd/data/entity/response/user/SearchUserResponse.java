/*
 * Response body on BaseResponse whose nested Data holds a List of UserInfo in the field user.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class SearchUserResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<UserInfo> user;
    }
}
