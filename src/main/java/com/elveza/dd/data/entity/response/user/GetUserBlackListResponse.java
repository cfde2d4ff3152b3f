/*
 * Response body built on BaseResponse whose nested Data wraps a List of BlackListMember entries in
 * the field blacklist.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.BlackListMember;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserBlackListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<BlackListMember> blacklist;
    }

}
