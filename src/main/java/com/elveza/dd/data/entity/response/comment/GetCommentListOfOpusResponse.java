/*
 * Comments on an opus, returned in the nested Data as a list together with a separate integer
 * count.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetCommentListOfOpusResponse extends BaseResponse {
    public Data data;

    public class Data {
        public List<Comment> comments;
        public int count;
    }
}
