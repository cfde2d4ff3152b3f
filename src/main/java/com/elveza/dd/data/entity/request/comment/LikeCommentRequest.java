/*
 * Holds user, opus and comment ids plus an int operation type. The constructor passes all four
 * through unchanged, in the order user, opus, comment, type.
 */
package com.elveza.dd.data.entity.request.comment;

public class LikeCommentRequest {
    //    操作者用户Id
    public long userId;
    //    评论所在作品的Id
    public long opusId;
    //    点赞的评论Id
    public long commentId;
    //    操作类型
    public int type;

    public LikeCommentRequest(long userId, long opusId, long commentId, int type) {
        this.userId = userId;
        this.opusId = opusId;
        this.commentId = commentId;
        this.type = type;
    }
}
