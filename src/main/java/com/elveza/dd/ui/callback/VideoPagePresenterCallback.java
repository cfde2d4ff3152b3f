/*
 * Video list, feed page and opus detail callbacks with empty defaults. Because the class extends
 * RetryCallback, every instance also keeps a failure counter that handlers can use to decide on
 * retrying. convertToOpus pulls opus objects out of feed entries for handlers that show feeds as
 * videos.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.Feed;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.interaction.GetFeedPageResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoPagePresenterCallback extends RetryCallback {

    public void onGetVideoListSuccess(GetOpusListResponse response, RefreshType refreshType) {
    }

    public void onGetVideoListFailed(int serverCode, String errorMessage, RefreshType refreshType) {
    }

    public void onGetFeedPageSuccess(GetFeedPageResponse response, RefreshType refreshType) {
    }

    public void onGetFeedPageFailed(int serverCode, String errorMessage) {
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a new list of each feed's
     * target opus, skipping feeds without a target or opus. Three feeds with one null target give
     * two opus, and a list with no usable feeds gives an empty list, not null.
     */
    public List<Opus> convertToOpus(List<Feed> raw) {
        List<Opus> result = null;
        if (raw != null && raw.size() != 0) {
            result = new ArrayList<>();
            for (Feed fd : raw) {
                if (fd.target != null && fd.target.opus != null) {
                    result.add(fd.target.opus);
                }
            }
        }

        return result;
    }

    public void onGetOpusDetailSucc(GetOpusDetailResponse response, int position) {

    }

    public void onGetOpusDetailFail(int serverCode, String msg) {

    }
}
