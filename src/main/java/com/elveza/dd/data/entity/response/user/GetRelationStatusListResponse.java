/*
 * Response body built on BaseResponse whose nested Data wraps a List of Follower entries in the
 * field relationResult.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.Follower;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetRelationStatusListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Follower> relationResult;
    }
}
