/*
 * Result of deleting a reply, giving the reply count after the deletion.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.response.BaseResponse;

public class DeleteReplyOnCommentResponse extends BaseResponse {
    public Data data;

    public class Data {
        public int replyCount;
    }
}
