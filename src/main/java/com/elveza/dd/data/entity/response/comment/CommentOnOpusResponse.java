/*
 * Result of posting a comment, giving the comment id, its time string and the updated comment
 * count.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.response.BaseResponse;

public class CommentOnOpusResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String commentTime;
        public long commentId;
        public long commentCount;
    }
}
