/*
 * Holds the acting user id and a target id, both filled by the constructor with no checks.
 */
package com.elveza.dd.data.entity.request.comment;

public class DeleteReplyOnCommentRequest {
    //    操作者Id
    public long userId;
    //    评论回复Id
    public long opusId;

    public DeleteReplyOnCommentRequest(long userId, long opusId) {
        this.userId = userId;
        this.opusId = opusId;
    }
}
