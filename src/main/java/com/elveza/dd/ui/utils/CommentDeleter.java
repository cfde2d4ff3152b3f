/*
 * Deletes a comment through the comment API and hands a count back to the caller. A comment
 * without replyTo is deleted as a top-level comment on the opus and yields commentCount. One with
 * replyTo is deleted as a reply and yields replyCount. Errors are forwarded unchanged, and a null
 * callback is allowed.
 */
package com.elveza.dd.ui.utils;

import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.response.comment.DeleteCommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteReplyOnCommentResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;

public class CommentDeleter {

    /**
     *  根据comment 删除作品评论或者评论回复
     */
    public static void deleteComment(Comment comment,long opusId,final ResponseCallback<Integer> callback){

        // A null comment sends no request, and the callback is never invoked.
        if (comment != null) {
            if (comment.replyTo == null) { // 删除评论
                // Both branches send the comment author's user id, the opus id and the comment's
                // own id.
                AppManager.getInstance().getFileCache().getCommentApi().deleteCommentOnOpus(comment.author.userId, opusId, comment.commentId, new ResponseCallback<DeleteCommentOnOpusResponse>() {
                    @Override
                    public void onSuccess(DeleteCommentOnOpusResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response.data.commentCount);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (callback != null) {
                            callback.onError(code, errorMsg);
                        }
                    }
                });
            } else { // 删除评论回复
                AppManager.getInstance().getFileCache().getCommentApi().deleteReplyOnComment(comment.author.userId, opusId, comment.commentId, new ResponseCallback<DeleteReplyOnCommentResponse>() {
                    @Override
                    public void onSuccess(DeleteReplyOnCommentResponse response) {
                        if (callback != null) {
                            // The reply branch passes replyCount instead of commentCount, so the
                            // Integer means a different count depending on the comment kind.
                            callback.onSuccess(response.data.replyCount);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (callback != null) {
                            callback.onError(errorCode, message);
                        }
                    }
                });

            }

        }


    }
}
