/*
 * Response listing Author entries for a user list, read through data.users.
 */
package com.elveza.dd.data.entity.response.homepage;

import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserListResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Author> users;
    }
}
