/*
 * Forwards like, unlike and opus-detail requests for one opus to OpusCommentService and hands each
 * response or error to a LikeCallbacks view. It keeps no state of its own: the pos argument is
 * captured and echoed back so the view can update the matching list row. Each request has its own
 * pair of success and error callbacks.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.module.api.OpusCommentService;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.LikeCallbacks;

public class LikePresenter {
    private OpusCommentService opusRepo;
    private LikeCallbacks view;

    /**
     * The view must be non-null and is not checked again when responses arrive.
     */
    public LikePresenter(@NonNull LikeCallbacks callbacks){
        this.opusRepo = AppManager.getInstance().getFileCache().getOpusCommentService();
        this.view = callbacks;
    }

    public void like(final long userId, final long opusId, String opusKey, final int pos){
        opusRepo.likeOpus(userId, opusId, opusKey, new ResponseCallback<LikeOpusResponse>() {
            @Override
            public void onSuccess(LikeOpusResponse response) {
                view.onLikeLoaded(response, pos);
            }

            @Override
            public void onError(int code, String msg) {
                view.onLikeError(code, msg, pos);
            }
        });
    }

    /**
     * Same shape as like, but results go to the onUnlike callbacks.
     */
    public void unlike(final long userId, final long opusId, String opusKey, final int pos){
        opusRepo.unlikeOpus(userId, opusId, opusKey, new ResponseCallback<LikeOpusResponse>() {
            @Override
            public void onSuccess(LikeOpusResponse response) {
                view.onUnlikeLoaded(response, pos);
            }

            @Override
            public void onError(int code, String msg) {
                view.onUnlikeError(code, msg, pos);
            }
        });
    }

    /**
     * Needs no user id; the opus is identified by id and key alone.
     */
    public void loadOpusDetail(long opusId, String opusKey, final int pos){
        opusRepo.getOpusDetail(opusId, opusKey, new ResponseCallback<GetDetailOpusPageResponse>() {
            @Override
            public void onSuccess(GetDetailOpusPageResponse response) {
                view.onDetailPageLoaded(response, pos);
            }

            @Override
            public void onError(int code, String msg) {
                view.onDetailPageError(code,msg, pos);
            }
        });
    }
}
