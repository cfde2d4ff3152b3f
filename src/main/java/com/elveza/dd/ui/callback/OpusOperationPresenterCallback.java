/*
 * Like, undo-like and detail-page results with empty defaults. Every method carries an int
 * position passed back with the result, so a handler can match the outcome to an item.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;

public class OpusOperationPresenterCallback {

    public void onLikeSuccess(LikeOpusResponse response, int position) {
    }

    public void onLikeFailed(int serverCode, String errorMessage, int position) {
    }

    public void onUndoLikeSuccess(LikeOpusResponse response, int position) {
    }

    public void onUndoLikeFailed(int serverCode, String errorMessage, int position) {
    }

    public void onGetDetailOpusPageSuccess(GetDetailOpusPageResponse response, int position) {
    }

    public void onGetDetailOpusPageFailed(int serverCode, String errorMessage, int position) {
    }

}
