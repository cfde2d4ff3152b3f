/*
 * No-op hooks for work list and detail results. Extending RetryCounter lets the same object that
 * receives an error track its retries through increment, canRetry and reset.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;

public class OpusCallbacks extends RetryCounter {
    public void onOpusListLoaded(GetOpusListResponse response, RefreshType refreshType) {
    }

    public void onOpusListError(int errorCode, String errorMsg, RefreshType refreshType) {
    }

    public void onOpusDetailLoaded(GetOpusDetailResponse response, int position) {
    }

    public void onOpusDetailError(int errorCode, String errorMsg) {
    }

}
