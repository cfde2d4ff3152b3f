/*
 * Reply thread response: the parent comment, its replies under replys, and a count, all held in
 * the nested Data.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetCommentReplyResponse extends BaseResponse {
    public Data data;

    public class Data {
        public Comment comment;
        public List<Comment> replys;
        public int count;
    }
}
