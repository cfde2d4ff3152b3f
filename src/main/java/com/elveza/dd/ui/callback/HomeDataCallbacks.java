/*
 * No-op base class for home screen data: banner, user list, topic works, work list and topic
 * selection. List results come with a RefreshType alongside the response, and each error hook gets
 * a numeric code and a message. Subclasses override only what they use.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;

public class HomeDataCallbacks {
    public void onBannerLoaded(GetBannerResponse response) {
    }

    public void onBannerError(int code, String error) {
    }

    public void onUserListLoaded(GetUserListResponse response, RefreshType refreshType) {
    }

    public void onUserListError(int code, String error) {
    }

    public void onTopicOpusedLoaded(GetTopicOpusedResponse response, RefreshType refreshType) {
    }

    public void onTopicOpusedError(int code, String error) {
    }

    public void onTopicOpusedRefreshed(GetTopicOpusedResponse response, RefreshType refreshType) {
    }

    public void onTopicOpusedRefreshError(int code, String error) {
    }

    public void onOpusListLoaded(GetOpusListResponse response, RefreshType refreshType) {
    }

    public void onOpusListError(int code, String error) {
    }

    public void onTopicSelected(Topic topic) {
    }

    public void onError(int code, String error) {
    }
}
