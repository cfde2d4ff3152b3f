/*
 * Response body built on BaseResponse whose nested Data wraps a List of Author entries in the
 * field friend.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetFriendRankListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Author> friend;
    }
}
