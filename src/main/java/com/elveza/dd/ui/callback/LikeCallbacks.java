/*
 * No-op hooks for like, unlike and detail-page results. Each passes back a pageIndex, so the
 * receiver can match a result to the page it belongs to.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;

public class LikeCallbacks {

    public void onLikeLoaded(LikeOpusResponse response, int pageIndex) {
    }

    public void onLikeError(int errorCode, String errorMsg, int pageIndex) {
    }

    public void onUnlikeLoaded(LikeOpusResponse response, int pageIndex) {
    }

    public void onUnlikeError(int errorCode, String errorMsg, int pageIndex) {
    }

    public void onDetailPageLoaded(GetDetailOpusPageResponse response, int pageIndex) {
    }

    public void onDetailPageError(int errorCode, String message, int pageIndex) {
    }
}
