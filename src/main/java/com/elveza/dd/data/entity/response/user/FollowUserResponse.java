/*
 * Response body on BaseResponse whose nested Data carries one long counter, followersCount.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.response.BaseResponse;

public class FollowUserResponse extends BaseResponse {

    public Data data;

    public class Data {
        public long followersCount;   //当前关注者数量
    }

}
