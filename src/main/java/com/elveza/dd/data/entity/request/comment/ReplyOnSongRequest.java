/*
 * Adds commentId, the comment being replied to, to the song-comment shape. The constructor stores
 * user, opus, comment id and content list in that order, with no validation.
 */
package com.elveza.dd.data.entity.request.comment;

import com.elveza.dd.data.entity.Comment;

import java.util.List;

public class ReplyOnSongRequest {

    //    操作者Id
    public long userId;
    //    作品Id
    public long opusId;
    //    回复的对象评论Id
    public long commentId;
    //    评论内容
    public List<Comment.Content> content;

    public ReplyOnSongRequest(long userId, long opusId, long commentId, List<Comment.Content> content) {
        this.userId = userId;
        this.opusId = opusId;
        this.commentId = commentId;
        this.content = content;
    }
}
