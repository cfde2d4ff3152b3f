/*
 * Searches topics and users by keyword, each with its own page counter, and reports results to a
 * TopicListCallbacks view; loadTopics fetches an unpaged default list. A refresh resets its
 * counter to 1, bumps a generation number and loads with RefreshType.INIT. Paged loads advance the
 * counter when issued and roll it back on failure, but only if no refresh happened in between.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.module.api.HomepageApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.TopicListCallbacks;

public class TopicPresenter {
    private int userPage = 1,topicPage = 1;
    /**
     * Counts refreshes so that an error can tell whether its request was issued before the latest
     * refresh.
     */
    private int userGeneration = 0, topicGeneration = 0;
    HomepageApi topicRepo;
    TopicListCallbacks view;

    public TopicPresenter(TopicListCallbacks callbacks){
        this.view = callbacks;
        topicRepo = AppManager.getInstance().getFileCache().getHomepageApi();
    }

    public void loadTopics(){
        topicRepo.getTopicListDefault(new ResponseCallback<GetTopicListResponse>() {
            @Override
            public void onSuccess(GetTopicListResponse response) {
                if(view != null){
                    view.onTopicListLoaded(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null) {
                    view.onTopicListError(code, msg);
                }
            }
        });
    }

    public void refreshTopicList(String keyword){
        topicPage = 1;
        topicGeneration++;
        loadTopicList(keyword, RefreshType.INIT);
    }

    /**
     * The keyword is not stored, so loading more must pass the same keyword the refresh used.
     */
    public void loadTopicList(String keyword , final RefreshType type){
        final int generation = topicGeneration;
        topicRepo.getTopicListByKeyword(topicPage, keyword, new ResponseCallback<GetTopicListResponse>() {
            @Override
            public void onSuccess(GetTopicListResponse response) {
                if(view != null) {
                    view.onTopicListRefreshed(response, type);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null) {
                    view.onTopicListRefreshError(code, msg);
                }
                // Example: a refresh requests page 1 and topicPage becomes 2; loading more
                // requests 2 and leaves 3. If page 2 fails with the generation unchanged,
                // topicPage drops back to 2 so the next load retries it. Had a refresh run
                // meanwhile, the counter belongs to the new search and is left alone.
                if (generation == topicGeneration) {
                    --topicPage;
                }
            }
        });
        topicPage++;
    }

    public void refreshUserList(String keyword){
        userPage = 1;
        userGeneration++;
        loadUserList(keyword, RefreshType.INIT);
    }

    public void loadUserList(String keyword, final RefreshType type){
        final int generation = userGeneration;
        topicRepo.getUserListByKeyword(userPage, keyword, new ResponseCallback<GetUserListResponse>() {
            @Override
            public void onSuccess(GetUserListResponse response) {
                if(view != null) {
                view.onUserListRefreshed(response, type);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null) {
                    view.onUserListRefreshError(code, msg);
                }
                // Same rollback rule as for topics, using the user counter and generation.
                if (generation == userGeneration) {
                    --userPage;
                }
            }
        });
        userPage++;
    }
}
