/*
 * Loads pages of opus (video) lists from the page server API and returns them to a
 * VideoPagePresenterCallback, choosing the source from an integer page type: recommend, the
 * logged-in user's own or liked opuses, another user's own or liked opuses, a topic, or the follow
 * feed. Every list loader shares one page counter, which is advanced as soon as a request is sent
 * and stepped back if that request fails. The recommend feed also keeps a server-given cursor.
 * Other-user lists need setUserId and topic lists need setTopicId before loading.
 * getFirstVideoListByType resets the counter to 1 before the first load.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaPageServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.callback.VideoPagePresenterCallback;

public class VideoPagePresenter {
    /**
     * Cursor for the recommend feed. It is cleared when loading page 1, then replaced by the next
     * value from each successful recommend response.
     */
    private String mCurrentNext = "";

    /**
     * Page number of the next request, starting at 1. Each load sends it and then increments it.
     */
    private int mCurrentPage = 1;
    private long mTopicId = 0;

    /**
     * Owner of the lists for page types 3 and 4. While it is 0, those loaders throw.
     */
    private long mUserId;

    private TuyaPageServerApi mTuyaPageServerApi;

    VideoPagePresenterCallback mCallback;

    public VideoPagePresenter(@NonNull VideoPagePresenterCallback callback) {
        mTuyaPageServerApi = TuyaAppFramework.getInstance().getServerApi().getPageServerApi();
        mCallback = callback;
    }

    public void setTopicId(long topicId) {
        this.mTopicId = topicId;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getCurrentNext() {
        return mCurrentNext;
    }

    public void setCurrentNext(String mCurrentNext) {
        this.mCurrentNext = mCurrentNext;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }


    /**
     * 获取推荐页面视频
     */

    private void getNextRecommandVideoList(final RefreshType refreshType) {
        // A fresh first page must not carry a cursor left over from an earlier pass.
        if (mCurrentPage == 1) {
            mCurrentNext = "";
        }
        mTuyaPageServerApi.getRecommendPage(mCurrentPage, mCurrentNext,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        // The cursor from this response is sent with the next recommend request.
                        mCurrentNext = response.data.next;
                        mCallback.onGetVideoListSuccess(response, refreshType);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Undoes the increment made when the request was sent, so a retry asks for
                        // the same page again. Example: page 1 is requested and the counter moves
                        // to 2; on failure it drops back to 1.
                        mCurrentPage--;
                        mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
                    }
                });
        // Runs right after the request is issued, without waiting for its result, so a second call
        // made before this one completes asks for the following page.
        ++mCurrentPage;
    }

    /**
     * 获取Current user 的视频页面视频
     */

    private void getNextCurrentUserVideoList(final RefreshType refreshType) {
        // Uses pages of 10 items and takes the user id from the stored login info, not from
        // mUserId.
        mTuyaPageServerApi.getUserOpuses(mCurrentPage, 10, LoginPref.getUserInfo().userId,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        mCallback.onGetVideoListSuccess(response, refreshType);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mCurrentPage--;
                        mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
                    }
                });
        ++mCurrentPage;
    }

    /**
     * 获取 other user 视频页面视频
     */

    private void getNextOtherUserVideoList(final RefreshType refreshType) {
        // Fails fast when setUserId has not been called, rather than sending a request for user 0.
        if (mUserId == 0) {
            throw new RuntimeException("you should set mUserId before getNextOtherUserVideoList");
        }
        mTuyaPageServerApi.getUserOpuses(mCurrentPage, 10, mUserId,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        mCallback.onGetVideoListSuccess(response, refreshType);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mCurrentPage--;
                        mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
                    }
                });
        ++mCurrentPage;
    }

    /**
     * 获取 other user 喜欢页面视频
     */

    private void getNextOtherUserLikeVideoList(final RefreshType refreshType) {
        // Same guard as the other-user video list: a user id must be set first.
        if (mUserId == 0) {
            throw new RuntimeException("you should set mUserId before getNextOtherUserVideoList");
        }
        // Returns the opuses liked by mUserId, in pages of 10.
        mTuyaPageServerApi.getLikeOpus(mCurrentPage, 10, mUserId, new TuyaServerCommonCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse response) {
                mCallback.onGetVideoListSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mCurrentPage--;
                mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
            }
        });
        ++mCurrentPage;
    }

    /**
     * 获取 current user 喜欢页面视频
     */

    private void getNextCurrentUserLikeVideoList(final RefreshType refreshType) {
        // Liked opuses of the logged-in user, with the id read from LoginPref.
        mTuyaPageServerApi.getLikeOpus(mCurrentPage, 10, LoginPref.getUserInfo().userId,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        mCallback.onGetVideoListSuccess(response, refreshType);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mCurrentPage--;
                        mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
                    }
                });
        ++mCurrentPage;
    }

    /**
     * 获取 关注页面视频
     */

    private void getNextFollowingOpusList(final RefreshType refreshType) {
        // The follow feed takes only a page number, with no page size or user id.
        mTuyaPageServerApi.getFeedOpusPage(mCurrentPage, new TuyaServerCommonCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse response) {
                mCallback.onGetVideoListSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mCurrentPage--;
                mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
            }
        });
        ++mCurrentPage;
    }


    /**
     * 获取 topic opus
     */

    public void getNextTopicOpusPage(final RefreshType refreshType) {
        // A topic id of 0 means setTopicId was not called, so the load is refused with an
        // exception.
        if (mTopicId == 0) {
            throw new RuntimeException("you should set mTopicId before getNextTopicOpusPage");
        }
        mTuyaPageServerApi.getTopicOpusList(mCurrentPage, mTopicId,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        mCallback.onGetVideoListSuccess(response, refreshType);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mCurrentPage--;
                        mCallback.onGetVideoListFailed(errorCode, errorMsg, refreshType);
                    }
                });
        ++mCurrentPage;
    }


    /**
     * 根据type 加载不同的list
     */

    public void getNextVideoListByType(int pageType, final RefreshType refreshType) {
        // Types 0 and 9 both load the recommend feed. Type 6, type 8 and any unlisted value fall
        // to default, which sends no request and does not change the page counter.
        switch (pageType) {
            case 0:
            case 9:
                getNextRecommandVideoList(refreshType);
                break;
            case 1:
                getNextCurrentUserVideoList(refreshType);
                break;
            case 2:
                getNextCurrentUserLikeVideoList(refreshType);
                break;
            case 3:
                getNextOtherUserVideoList(refreshType);
                break;
            case 4:
                getNextOtherUserLikeVideoList(refreshType);
                break;
            case 5:
                getNextTopicOpusPage(refreshType);
                break;
            case 7:
                getNextFollowingOpusList(refreshType);
                break;
            default:
                break;
        }
    }

    /**
     * 加载第一页
     */

    public void getFirstVideoListByType(int pageType) {
        // Resetting the counter here, and clearing the cursor in the recommend loader, makes a
        // first load always begin from page 1, whatever earlier loads left behind.
        mCurrentPage = 1;
        getNextVideoListByType(pageType, RefreshType.INIT);
    }

    /**
     * The position is not sent to the server. It is handed back with the detail, so the caller can
     * find the list item it belongs to. The page counter is not touched.
     */
    public void getOpusDetail(long playId, String scene, final int position) {
        mTuyaPageServerApi.getOpusDetail(playId, scene, new TuyaServerCommonCallback<GetOpusDetailResponse>() {
            @Override
            public void onSuccess(GetOpusDetailResponse response) {
                mCallback.onGetOpusDetailSucc(response, position);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mCallback.onGetOpusDetailFail(errorCode, errorMsg);
            }
        });
    }
}
