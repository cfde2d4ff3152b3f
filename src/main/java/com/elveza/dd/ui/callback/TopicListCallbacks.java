/*
 * No-op hooks for topic list loads and refreshes, and for user list refreshes. Errors carry a code
 * and a message, and the refresh results also carry a RefreshType. Subclasses override only what
 * they need.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;

public class TopicListCallbacks {
    public void onTopicListLoaded(GetTopicListResponse topicListResponse) {
    }

    public void onTopicListError(int errorCode, String errorMsg) {
    }

    public void onTopicListRefreshed(GetTopicListResponse topicListResponse, RefreshType refreshType) {
    }

    public void onTopicListRefreshError(int errorCode, String errorMsg) {
    }

    public void onUserListRefreshed(GetUserListResponse userListResponse, RefreshType refreshType) {
    }

    public void onUserListRefreshError(int errorCode, String errorMsg) {
    }
}
