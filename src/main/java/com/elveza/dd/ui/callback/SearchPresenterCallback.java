/*
 * Search results with empty default bodies. Each failure passes a server code and message.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;

public class SearchPresenterCallback {
    public void onGetHotTopicListSucc(GetTopicListResponse response) {
    }

    public void onGetHotTopicListFail(int serverCode, String errorMessage) {
    }

    /**
     * The search results carry a RefreshType to tell reloads from appends, and the hot topic list
     * carries none.
     */
    public void onGetSearchTopicListSucc(GetTopicListResponse response, RefreshType refreshType) {
    }

    public void onGetSearchTopicListFail(int serverCode, String errorMessage) {
    }

    public void onGetSearchUserListSucc(GetUserListResponse response, RefreshType refreshType) {
    }

    public void onGetSearchUserListFail(int serverCode, String errorMessage) {
    }
}
