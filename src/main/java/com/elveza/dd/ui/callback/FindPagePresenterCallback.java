/*
 * Receives results for banners, a famous rank list, hot, newest and general topic opus pages, and
 * topic info. Every method has an empty body, so a subclass overrides only the events it needs.
 * Each success passes the response, or the Topic for topic info; each failure passes a server code
 * and message.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;

public class FindPagePresenterCallback {

    public void onGetBannerSuccess(GetBannerResponse response) {
    }

    public void onGetBannerFailed(int serverCode, String errorMessage) {
    }

    /**
     * Page-style successes also carry a RefreshType so the handler can tell a reload from an
     * appended page; banner and topic info results carry none.
     */
    public void onGetFamousRankListSuccess(GetUserListResponse response, RefreshType refreshType) {
    }

    public void onGetFamousRankListFailed(int serverCode, String errorMessage) {
    }

    public void onGetHotTopicOpusPageSuccess(GetTopicOpusedResponse response, RefreshType refreshType) {
    }

    public void onGetHotTopicOpusPageFailed(int serverCode, String errorMessage) {
    }

    public void onGetNewestTopicOpusPageSuccess(GetTopicOpusedResponse response, RefreshType refreshType) {
    }

    public void onGetNewestTopicOpusPageFailed(int serverCode, String errorMessage) {
    }

    public void onGetTopicOpusPageSuccess(GetOpusListResponse response, RefreshType refreshType) {
    }

    public void onGetTopicOpusPageFailed(int serverCode, String errorMessage) {
    }

    public void onGetTopicInfoSuccess(Topic topic) {
    }

    public void onGetTopicInfoFailed(int serverCode, String errorMessage) {
    }

}
