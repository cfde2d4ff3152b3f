/*
 * Bundles the acting user, the target opus and a list of Comment.Content pieces into one request
 * body, all filled by the constructor.
 */
package com.elveza.dd.data.entity.request.comment;

import com.elveza.dd.data.entity.Comment;

import java.util.List;

public class CommentOnSongRequest {
    //    操作者Id
    public long userId;
    //    作品Id
    public long opusId;
    //    评论内容
    public List<Comment.Content> content;

    public CommentOnSongRequest(long userId, long opusId, List<Comment.Content> content) {
        this.userId = userId;
        this.opusId = opusId;
        this.content = content;
    }
}
