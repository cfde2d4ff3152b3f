/*
 * Fetches a hot topic list and paged keyword searches for topics and users, passing results to a
 * callback. Topic search and user search each keep their own page counter and request sequence
 * number. An init call resets the page to 1, and each next call requests the current page and then
 * advances it, so pages are handed out in order even before earlier replies arrive.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaPageServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.callback.SearchPresenterCallback;

public class SearchPresenter{

    TuyaPageServerApi mPageServerApi;
    /**
     * Next page to request for each search type; both start at 1.
     */
    private int currentUserPage = 1;
    private int currentTopicPage = 1;
    /**
     * Count of search requests issued per type, used to tell whether a failing reply belongs to
     * the latest request.
     */
    private int topicRequestSeq;
    private int userRequestSeq;
    SearchPresenterCallback mCallback;

    public SearchPresenter(SearchPresenterCallback callback) {
        mCallback = callback;
        mPageServerApi = TuyaAppFramework.getInstance().getServerApi().getPageServerApi();
    }

    public void getHotTopicList() {
        // The hot list is not paged and touches neither counter.
        mPageServerApi.getHotTopicList(new TuyaServerCommonCallback<GetTopicListResponse>() {
            @Override
            public void onSuccess(GetTopicListResponse data) {
                if (mCallback != null) {
                    mCallback.onGetHotTopicListSucc(data);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                if (mCallback != null) {
                    mCallback.onGetHotTopicListFail(ret, msg);
                }
            }
        });
    }

    public void getInitSearchTopicList(String keyword) {
        currentTopicPage = 1;
        getNextSearchTopicList(keyword, RefreshType.INIT);
    }

    public void getNextSearchTopicList(String keyword, final RefreshType refreshType) {
        // Captured per request; a later call raises the field, so a failure from an older request
        // sees a mismatch and leaves the page alone. Example: init requests page 1 with sequence 1
        // and a next call requests page 2 with sequence 2; when page 1 then fails, 1 differs from
        // 2 and the counter stays at 3.
        final int requestSeq = ++topicRequestSeq;
        mPageServerApi.getSearchTopicList(currentTopicPage, keyword, new TuyaServerCommonCallback<GetTopicListResponse>() {
            @Override
            public void onSuccess(GetTopicListResponse data) {
                if (mCallback != null) {
                    mCallback.onGetSearchTopicListSucc(data, refreshType);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                if (mCallback != null) {
                    mCallback.onGetSearchTopicListFail(ret, msg);
                }
                // On failure the counter rolls back one step if no newer request was issued. If page 3
                // fails, the counter goes from 4 back to 3 and the next call retries page 3.
                if (requestSeq == topicRequestSeq) {
                    currentTopicPage--;
                }
            }
        });
        // Advanced right after the request is issued, so the next call asks for the following page
        // without waiting for this reply.
        currentTopicPage++;
    }

    /**
     * Resets only the page; the sequence keeps counting, so failures from an earlier search cannot
     * roll back the new search's counter.
     */
    public void getInitSearchUserList(String keyword) {
        currentUserPage = 1;
        getNextSearchUserList(keyword, RefreshType.INIT);
    }

    public void getNextSearchUserList(String keyword, final RefreshType refreshType) {
        final int requestSeq = ++userRequestSeq;
        mPageServerApi.getSearchUserList(currentUserPage, keyword, new TuyaServerCommonCallback<GetUserListResponse>() {
            @Override
            public void onSuccess(GetUserListResponse data) {
                if (mCallback != null) {
                    mCallback.onGetSearchUserListSucc(data, refreshType);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                if (mCallback != null) {
                    mCallback.onGetSearchUserListFail(ret, msg);
                }
                // Same rollback rule as for topics, guarded by the user sequence.
                if (requestSeq == userRequestSeq) {
                    currentUserPage--;
                }
            }
        });
        currentUserPage++;
    }

}
