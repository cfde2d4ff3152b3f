/*
 * Loads home-page content into a HomeDataCallbacks view: banners, a user list, two topic lists,
 * the works of one topic and a topic's details. Each paged list keeps its own page counter; a
 * refresh method resets it to 1 and loads with RefreshType.INIT, while load methods continue from
 * the counter with whatever type the caller passes. Every result and error goes straight to the
 * view, which must be non-null and is never checked.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.module.api.HomepageApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.HomeDataCallbacks;

public class HomePresenter {
    /**
     * Each counter holds the next page to request, not the last one loaded.
     */
    private int userPage = 1,topicPage = 1,topicOpusPage = 1;
    /**
     * Public so callers can read or set the topic-works page directly; one counter is shared by
     * every topicId.
     */
    public int opusPage = 1;
    private HomepageApi dataRepo;

    HomeDataCallbacks view;

    public HomePresenter(@NonNull HomeDataCallbacks view){
        this.view = view;
        dataRepo = AppManager.getInstance().getFileCache().getHomepageApi();
    }

    public void loadBanners(){
        dataRepo.getBanners(new ResponseCallback<GetBannerResponse>() {
            @Override
            public void onSuccess(GetBannerResponse response) {
                view.onBannerLoaded(response);
            }

            @Override
            public void onError(int code, String msg) {
                view.onBannerError(code,msg);
            }
        });
    }

    public void refreshUsers(){
        userPage = 1;
        loadUsers(RefreshType.INIT);
    }

    public void loadUsers(RefreshType refreshType){
        dataRepo.getUserList(userPage, new ResponseCallback<GetUserListResponse>() {
            @Override
            public void onSuccess(GetUserListResponse response) {
                view.onUserListLoaded(response, refreshType);
            }

            @Override
            public void onError(int code, String msg) {
                view.onUserListError(code, msg);
            }
        });
        // Advances as soon as the request is issued, not in the callback, whatever the outcome:
        // refreshUsers requests page 1 and leaves 2, so the next loadUsers asks for page 2.
        userPage ++;
    }

    public void refreshTopics(){
        topicPage = 1;
        loadTopics(RefreshType.INIT);
    }

    public void loadTopics(RefreshType refreshType){
        dataRepo.getTopicOpused(topicPage, new ResponseCallback<GetTopicOpusedResponse>() {
            @Override
            public void onSuccess(GetTopicOpusedResponse response) {
                view.onTopicOpusedLoaded(response, refreshType);
            }

            @Override
            public void onError(int code, String msg) {
                view.onTopicOpusedError(code, msg);
            }
        });
        topicPage++;
    }

    public void refreshTopicOpus(){
        topicOpusPage = 1;
        loadTopicOpus(RefreshType.INIT);
    }

    /**
     * Uses the paged topic endpoint and reports through the Refreshed callbacks, unlike
     * loadTopics, which uses getTopicOpused and the Loaded callbacks.
     */
    public void loadTopicOpus(RefreshType refreshType){
        dataRepo.getTopicOpusedPaged(topicOpusPage, new ResponseCallback<GetTopicOpusedResponse>() {
            @Override
            public void onSuccess(GetTopicOpusedResponse response) {
                view.onTopicOpusedRefreshed(response, refreshType);
            }

            @Override
            public void onError(int code, String msg) {
                view.onTopicOpusedRefreshError(code, msg);
            }
        });
        topicOpusPage++;
    }

    /**
     * Apart from direct writes to the public field this is the only reset, so calling loadOpus for
     * a new topicId without it continues from the old page number.
     */
    public void refreshOpus(long topicId){
        opusPage = 1;
        loadOpus(topicId, RefreshType.INIT);
    }

    public void loadOpus(long topicId, RefreshType refreshType){
        dataRepo.getOpusListForTopic(opusPage, topicId, new ResponseCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse response) {
                view.onOpusListLoaded(response, refreshType);
            }

            @Override
            public void onError(int code, String msg) {
                view.onOpusListError(code, msg);
            }
        });
        opusPage++;
    }

    public void loadTopicInfo(long topicId){
        dataRepo.getTopicInfo(topicId, new ResponseCallback<GetTopicInfoResponse>() {

            @Override
            public void onSuccess(GetTopicInfoResponse response) {
                // Only the topic inside response.data reaches the view; errors use the view's
                // generic onError.
                view.onTopicSelected(response.data.topic);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(code, msg);
            }
        });
    }
}
