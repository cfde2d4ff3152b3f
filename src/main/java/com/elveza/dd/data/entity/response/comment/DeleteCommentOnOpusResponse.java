/*
 * Result of deleting a comment, giving the comment count after the deletion.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.response.BaseResponse;

public class DeleteCommentOnOpusResponse extends BaseResponse {
    public Data data;

    public class Data {
        public int commentCount;
    }
}
