/*
 * Wraps the song and opus endpoints (detail page, likes, collecting, sharing, watch and score
 * reports, share links and comments) as asynchronous calls on the server interface inherited from
 * TuyaBaseServerApi. Each method builds a Retrofit Call from mServer, always passing the shared
 * mDDDefaultHeader map, then enqueues it with a RetrofitTuyaCallback wrapping the caller's
 * callback, so the method returns at once and the result arrives later. Write actions either send
 * a request object that createCommonRequest turns into a RequestBody, or pass ids as plain call
 * arguments; undo actions pass only plain arguments.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.request.comment.CommentOnSongRequest;
import com.elveza.dd.data.entity.request.comment.DeleteReplyOnCommentRequest;
import com.elveza.dd.data.entity.request.comment.LikeCommentRequest;
import com.elveza.dd.data.entity.request.comment.ReplyOnSongRequest;
import com.elveza.dd.data.entity.request.song.CollectOpusRequest;
import com.elveza.dd.data.entity.request.song.LikeOpusRequest;
import com.elveza.dd.data.entity.request.song.ScoreSongRequest;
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
import com.elveza.dd.data.entity.response.song.CollectOpusResponse;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.entity.response.song.ScoreSongResponse;
import com.elveza.dd.data.entity.response.song.ShareOpusResponse;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

import retrofit2.Call;

public class TuyaSongOperationServerApi extends TuyaBaseServerApi {

    private static final String TAG = TuyaSongOperationServerApi.class.getSimpleName();

    /**
     * The server, header map and Gson instance go to the superclass; the methods below reach the
     * server through the inherited mServer.
     */
    public TuyaSongOperationServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader, Gson gson) {
        super(server, defaultHeader, gson);
    }

    public void getDetailOpusPage(long songId, String attach, final TuyaServerCommonCallback<GetDetailOpusPageResponse> callback) {
        Call<GetDetailOpusPageResponse> call = mServer.getDetailOpusPage(mDDDefaultHeader, songId, attach);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * The like goes out as a LikeOpusRequest body carrying userId, opusId and attach, while
     * undoLikeOpus sends the same values as plain arguments, so the two directions use different
     * argument shapes.
     */
    public void likeOpus(long userId, long opusId, String attach, final TuyaServerCommonCallback<LikeOpusResponse> callback) {
        RequestBody requestBody = createCommonRequest(new LikeOpusRequest(userId, opusId, attach));
        Call<LikeOpusResponse> call = mServer.likeOpus(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * No body here, and the reply shares the LikeOpusResponse type with likeOpus.
     */
    public void undoLikeOpus(long userId, long opusId, String attach, final TuyaServerCommonCallback<LikeOpusResponse> callback) {
        Call<LikeOpusResponse> call = mServer.undoLikeOpus(mDDDefaultHeader, userId, opusId, attach);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * Only attach travels in the CollectOpusRequest body; userId and opusId are passed as separate
     * call arguments, so both are still required.
     */
    public void collectOpus(long userId, long opusId, String attach, final TuyaServerCommonCallback<CollectOpusResponse> callback) {
        RequestBody requestBody = createCommonRequest(new CollectOpusRequest(attach));
        Call<CollectOpusResponse> call = mServer.collectOpus(mDDDefaultHeader, userId, opusId, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * Mirror of collectOpus without a body: all three values are plain arguments.
     */
    public void uncollectOpus(long userId, long opusId, String attach, final TuyaServerCommonCallback<CollectOpusResponse> callback) {
        Call<CollectOpusResponse> call = mServer.uncollectOpus(mDDDefaultHeader, userId, opusId, attach);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * All seven share details are packed into one ShareOpusRequest; shareId is also the key
     * unshareOpus takes to reverse a share.
     */
    public void shareOpus(long userId, long opusId, long shareId, String attach, String shareContent, String targetChannel, String targetUrl, final TuyaServerCommonCallback<ShareOpusResponse> callback) {
        RequestBody requestBody = createCommonRequest(new ShareOpusRequest(userId, opusId, shareId, attach, shareContent, targetChannel, targetUrl));
        Call<ShareOpusResponse> call = mServer.shareOpus(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    @Deprecated
    public void unshareOpus(long userId, long shareId, String attach, final TuyaServerCommonCallback<ShareOpusResponse> callback) {
        Call<ShareOpusResponse> call = mServer.unshareOpus(mDDDefaultHeader, userId, shareId, attach);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * watchDuration is forwarded unchanged in the WatchOpusRequest, with no unit conversion or
     * range check here.
     */
    public void watchOpus(long userId, long opusId, String attach, long watchDuration, final TuyaServerCommonCallback<WatchOpusResponse> callback) {
        RequestBody requestBody = createCommonRequest(new WatchOpusRequest(userId, opusId, attach, watchDuration));
        Call<WatchOpusResponse> call = mServer.watchOpus(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * Same split as collectOpus: score and attach form the body while userId and opusId are plain
     * arguments; score is not range-checked here.
     */
    public void scoreSong(long userId, long opusId, String attach, long score, final TuyaServerCommonCallback<ScoreSongResponse> callback) {
        RequestBody requestBody = createCommonRequest(new ScoreSongRequest(attach, score));
        Call<ScoreSongResponse> call = mServer.scoreSong(mDDDefaultHeader, userId, opusId, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getOpusShareLink(long opusId, final TuyaServerCommonCallback<GetShareLinkResponse> callback) {
        Call<GetShareLinkResponse> call = mServer.getOpusShareLink(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    /**
     * Issues exactly the same server call and callback path as getOpusShareLink; nothing here
     * returns a reactive type.
     */
    public void getOpusShareLinkRx(long opusId, final TuyaServerCommonCallback<GetShareLinkResponse> callback) {
        Call<GetShareLinkResponse> call = mServer.getOpusShareLink(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getSingFastShareLink(long opusId, final TuyaServerCommonCallback<GetShareLinkResponse> callback) {
        Call<GetShareLinkResponse> call = mServer.getSingFastShareLink(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void commentOnOpus(long userId, long opusId, Comment.Content content, final TuyaServerCommonCallback<CommentOnOpusResponse> callback) {
        // Collections.singletonList makes an immutable one-element list, so each call posts
        // exactly one content item; a null content becomes a list holding null, not an empty list.
        RequestBody requestBody = createCommonRequest(new CommentOnSongRequest(userId, opusId, Collections.singletonList(content)));
        Call<CommentOnOpusResponse> call = mServer.commentOnOpus(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void replyOnOpus(long userId, long opusId, long commentId, Comment.Content content, final TuyaServerCommonCallback<ReplyOnOpusResponse> callback) {
        // Same single-item wrapping as commentOnOpus, plus commentId naming the comment being
        // replied to.
        RequestBody requestBody = createCommonRequest(new ReplyOnSongRequest(userId, opusId, commentId, Collections.singletonList(content)));
        Call<ReplyOnOpusResponse> call = mServer.replyOnOpus(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void deleteCommentOnOpus(long userId, long opusId, long commentId, final TuyaServerCommonCallback<DeleteCommentOnOpusResponse> callback) {
        // The server method takes commentId first, then userId and opusId; since all three are
        // long, swapping them compiles but targets the wrong ids.
        Call<DeleteCommentOnOpusResponse> call = mServer.deleteCommentOnOpus(mDDDefaultHeader, commentId, userId, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void deleteReplyOnComment(long userId, long opusId, long replyId, final TuyaServerCommonCallback<DeleteReplyOnCommentResponse> callback) {
        RequestBody requestBody = createCommonRequest(new DeleteReplyOnCommentRequest(userId, opusId));
        // replyId leads, followed by userId and opusId, the same order as comment deletion.
        Call<DeleteReplyOnCommentResponse> call = mServer.deleteReplyOnComment(mDDDefaultHeader, replyId, userId, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getCommentListOfOpus(String type, long uid, long opusId, long page, final TuyaServerCommonCallback<GetCommentListOfOpusResponse> callback) {
        // Page size is fixed at 10; page, type and uid pass through unchanged, so the caller
        // tracks which page comes next.
        Call<GetCommentListOfOpusResponse> call = mServer.getCommentListOfOpus(mDDDefaultHeader, type, uid, opusId, page, 10L);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getCommentAccomList(int page, final TuyaServerCommonCallback<AccompanimentListResponse> callback) {
        Call<AccompanimentListResponse> call = mServer.getCommentAccomList(mDDDefaultHeader, page, 10L);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getCommentReply(long userId, long opusId, long page, long commentId, final TuyaServerCommonCallback<GetCommentReplyResponse> callback) {
        // Page, the fixed size of 10 and the constant "default" come before userId, opusId and
        // commentId, which is the reverse of this method's parameter order.
        Call<GetCommentReplyResponse> call = mServer.getCommentReply(mDDDefaultHeader, page, 10L, "default", userId, opusId, commentId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void likeComment(long userId,long opusId,long commentId,int type,int isLiked,final TuyaServerCommonCallback<LikeCommentResponse> callback){
        // Exactly 1 sends a like through likeComment; any other value, such as 0 or 2, sends an
        // unlike through disLikeComment. Both branches build the same LikeCommentRequest, so only
        // the server method differs.
        if(isLiked == 1){ // 点赞
            RequestBody requestBody = createCommonRequest(new LikeCommentRequest(userId,opusId,commentId,type));
            Call<LikeCommentResponse> call = mServer.likeComment(mDDDefaultHeader,requestBody);
            call.enqueue(new RetrofitTuyaCallback<>(callback));
        }else { // 取消点赞
            RequestBody requestBody = createCommonRequest(new LikeCommentRequest(userId,opusId,commentId,type));
            Call<LikeCommentResponse> call = mServer.disLikeComment(mDDDefaultHeader,requestBody);
            call.enqueue(new RetrofitTuyaCallback<>(callback));
        }
    }

}
