/*
 * Deletes either a top-level comment or a reply on a work through the song-operation server API
 * and hands the caller one count from the server's answer. A comment whose replyTo is null is sent
 * to deleteCommentOnOpus; any other comment is sent to deleteReplyOnComment. Both calls use the
 * author's userId, the work id and the commentId. Failures are passed through unchanged.
 */
package com.elveza.dd.ui.utils;

import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.response.comment.DeleteCommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteReplyOnCommentResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;

public class CommentUtils {

    /**
     * A null comment returns at once and the callback is never invoked, so the caller gets no
     * result either way; comment.author must be non-null because its userId is read. The callback
     * itself may be null.
     */
    public static void deleteComment(Comment comment, long opusId, TuyaServerCommonCallback<Integer> callback) {
        if (comment != null) {
            if (comment.replyTo == null) {   // 评论
                TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi()
                        .deleteCommentOnOpus(comment.author.userId, opusId, comment.commentId, new TuyaServerCommonCallback<DeleteCommentOnOpusResponse>() {
                            @Override
                            public void onSuccess(DeleteCommentOnOpusResponse response) {
                                if (callback != null) {
                                    // For a top-level comment the Integer delivered is the
                                    // commentCount from the response data.
                                    callback.onSuccess(response.data.commentCount);
                                }
                            }

                            @Override
                            public void onFailure(int reason, String message) {
                                if (callback != null) {
                                    callback.onFailure(reason, message);
                                }
                            }
                        });
            } else {  // 回复消息
                TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi()
                        .deleteReplyOnComment(comment.author.userId, opusId, comment.commentId,
                                new TuyaServerCommonCallback<DeleteReplyOnCommentResponse>() {
                                    @Override
                                    public void onSuccess(DeleteReplyOnCommentResponse response) {
                                        if (callback != null) {
                                            // For a reply the Integer is replyCount instead, so
                                            // the meaning of the number depends on which branch
                                            // ran.
                                            callback.onSuccess(response.data.replyCount);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int reason, String message) {
                                        if (callback != null) {
                                            callback.onFailure(reason, message);
                                        }
                                    }
                                });
            }
        }
    }


}
