package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.request.comment.CommentOnSongRequest;
import com.elveza.dd.data.entity.request.comment.DeleteReplyOnCommentRequest;
import com.elveza.dd.data.entity.request.comment.LikeCommentRequest;
import com.elveza.dd.data.entity.request.comment.ReplyOnSongRequest;
import com.elveza.dd.data.entity.request.song.LikeOpusRequest;
import com.elveza.dd.data.entity.request.song.ShareOpusRequest;
import com.elveza.dd.data.entity.request.song.WatchOpusRequest;
import com.elveza.dd.data.entity.response.comment.CommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteCommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteReplyOnCommentResponse;
import com.elveza.dd.data.entity.response.comment.GetCommentListOfOpusResponse;
import com.elveza.dd.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.dd.data.entity.response.comment.LikeCommentResponse;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.entity.response.song.ShareOpusResponse;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Opus and comment endpoints. Every call is enqueued and runs asynchronously with the shared
 * session headers, so a token set later through ApiClient applies to the next call.
 */
public class OpusCommentService extends BaseApi {

    private static final String LOG_TAG = OpusCommentService.class.getSimpleName();

    public OpusCommentService(ApiService service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    //作品详情
    public void getOpusDetail(long opusId, String narrator, final ResponseCallback<GetDetailOpusPageResponse> callback) {
        Call<GetDetailOpusPageResponse> call = service.getOpusDetailPage(headers, opusId, narrator);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 赞
    public void likeOpus(long userId, long opusId, String narrator, final ResponseCallback<LikeOpusResponse> callback) {
        // Liking sends a JSON body, while unlikeOpus passes the same ids as call parameters.
        RequestBody body = toRequestBody(new LikeOpusRequest(userId, opusId, narrator));
        Call<LikeOpusResponse> call = service.likeOpus(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 取消点赞
    public void unlikeOpus(long userId, long opusId, String narrator, final ResponseCallback<LikeOpusResponse> callback) {
        Call<LikeOpusResponse> call = service.unlikeOpus(headers, userId, opusId, narrator);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 分享
    public void shareOpus(long targetId, long userId, long opusId, String narrator, String shareLink, String shareUrl, String shareType, final ResponseCallback<ShareOpusResponse> callback) {
        RequestBody body = toRequestBody(new ShareOpusRequest(targetId, userId, opusId, narrator, shareLink, shareUrl, shareType));
        Call<ShareOpusResponse> call = service.shareOpus(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 观看
    public void watchOpus(long userId, long opusId, String narrator, long lastElapsedTime, final ResponseCallback<WatchOpusResponse> callback) {
        RequestBody body = toRequestBody(new WatchOpusRequest(userId, opusId, narrator, lastElapsedTime));
        Call<WatchOpusResponse> call = service.watchOpus(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取作品的分享链接
    public void getShareLink(long opusId, final ResponseCallback<GetShareLinkResponse> callback) {
        Call<GetShareLinkResponse> call = service.getOpusShareLink(headers, opusId);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取作品分享的链接
    public void getShareLinkForOpus(long opusId, final ResponseCallback<GetShareLinkResponse> callback) {
        // This hits getOpusShareLink, the same endpoint as getShareLink.
        Call<GetShareLinkResponse> call = service.getOpusShareLink(headers, opusId);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取作品评论
    public void getCommentListOfOpus(String userId, long opusId, long lastCommentId, long commentCount, final ResponseCallback<GetCommentListOfOpusResponse> callback) {
        // The page size is fixed at 10 and callers cannot change it. lastCommentId and
        // commentCount are passed through as given.
        Call<GetCommentListOfOpusResponse> call = service.getCommentList(headers, userId, opusId, lastCommentId, commentCount, 10L);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取作品伴奏
    public void getAccompanimentList(int pageIndex, final ResponseCallback<AccompanimentListResponse> callback) {
        // The page size is fixed at 10 for every page index.
        Call<AccompanimentListResponse> call = service.getCommentAccompaniments(headers, pageIndex, 10L);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 评论作品
    public void commentOnOpus(long opusId, long userId, Comment.Content content, final ResponseCallback<CommentOnOpusResponse> callback) {
        // The single content is wrapped in an immutable one-element list, as the request takes a
        // list.
        RequestBody body = toRequestBody(new CommentOnSongRequest(opusId, userId, Collections.singletonList(content)));
        Call<CommentOnOpusResponse> call = service.commentOnOpus(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 回复评论
    public void replyOnComment(long opusId, long userId, long commentId, Comment.Content content, final ResponseCallback<ReplyOnOpusResponse> callback) {
        RequestBody body = toRequestBody(new ReplyOnSongRequest(opusId, userId, commentId, Collections.singletonList(content)));
        Call<ReplyOnOpusResponse> call = service.replyToOpusComment(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 删除评论
    public void deleteCommentOnOpus(long commentId, long opusId, long userId, final ResponseCallback<DeleteCommentOnOpusResponse> callback) {
        // The ApiService order is userId, commentId, opusId, unlike this method's. Swapping two
        // long arguments still compiles.
        Call<DeleteCommentOnOpusResponse> call = service.deleteCommentOnOpus(headers, userId, commentId, opusId);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 删除评论的回复
    public void deleteReplyOnComment(long commentId, long opusId, long userId, final ResponseCallback<DeleteReplyOnCommentResponse> callback) {
        RequestBody body = toRequestBody(new DeleteReplyOnCommentRequest(commentId, opusId));
        // The same argument order as deleteCommentOnOpus applies here.
        Call<DeleteReplyOnCommentResponse> call = service.deleteReplyOnComment(headers, userId, commentId, opusId);
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取评论的回复
    public void getCommentReply(long commentId, long pageIndex, long pageSize, long lastId, final ResponseCallback<GetCommentReplyResponse> callback) {
        // Arguments follow ApiService's parameter list, not this method's, with 10 and "default"
        // fixed in between. Reordering longs here fails silently.
        Call<GetCommentReplyResponse> call = service.getCommentReplies(headers, pageSize, 10L, "default", commentId, pageIndex, lastId);
        call.enqueue(new ApiCallback<>(callback));
    }

    //点赞评论
    public void likeComment(long commentId, long opusId, long userId, int type, int operation, final ResponseCallback<LikeCommentResponse> callback) {
        // Only 1 likes. Any other value, including 0 or negative, unlikes, and the unlike passes
        // ids as parameters instead of a body.
        if (operation == 1) {
            RequestBody body = toRequestBody(new LikeCommentRequest(commentId, opusId, userId, type));
            Call<LikeCommentResponse> call = service.likeComment(headers, body);
            call.enqueue(new ApiCallback<>(callback));

        } else {
            Call<LikeCommentResponse> call = service.cancelCommentLike(headers, commentId, opusId, userId, type);
            call.enqueue(new ApiCallback<>(callback));
        }
    }


}
