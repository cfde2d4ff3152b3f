/*
 * Loads pages of opus lists for several screens and hands each result or error, tagged with the
 * caller's RefreshType, to an OpusCallbacks view. loadOpusPage picks a loader by an integer screen
 * code. Each loader sends one request with the current page and advances page right after sending;
 * every error callback steps it back, so the same page is asked for next time. refreshOpusPage
 * resets page to 1 before loading, and the cursor loader also carries a cursor string from one
 * response to the next. The topic and other-user loaders need setTopicId or setOtherUserId to be
 * called first.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.HomepageApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.OpusCallbacks;

public class OpusListPresenter {
    /**
     * Token for the cursor-based list: cleared whenever page is 1, and replaced by
     * response.data.next after each success.
     */
    private String cursor = "";
    /**
     * Next page to request, starting at 1. All loaders share it, so switching screen codes without
     * refreshOpusPage continues from the previous screen's count.
     */
    private int page = 1;
    /**
     * Must be non-zero before loadTopicOpusPage runs; left at 0, that loader throws.
     */
    private long mTopicId = 0;
    /**
     * Target user for screen codes 3 and 4; left at 0, those loaders throw.
     */
    private long userId;
    private HomepageApi          opusRepository ;
    OpusCallbacks view;


    /**
     * The view is called without null checks in every callback and there is no detach method, so
     * any pending request reaches it.
     */
    public OpusListPresenter(@NonNull OpusCallbacks view_) {
        this.view = view_;
        opusRepository = AppManager.getInstance().getFileCache().getHomepageApi();
    }

    public void setTopicId(long id) {
        mTopicId = id;
    }

    public void setOtherUserId(long userId) {
       this.userId = userId;
    }

    public void setCursor(String nextCursor) {
        this.cursor = nextCursor;
    }

    public void setPage(int page_) {
        this.page = page_;
    }

    /** by cursor  **/
    private void loadOpusListByCursor(RefreshType type) {
        // A first page always starts without a cursor, even if setCursor or an earlier response
        // left one behind.
        if (page == 1) {
            cursor = "";
        }
        opusRepository.getOpusList(page, cursor, new ResponseCallback<GetOpusListResponse>() {

            @Override
            public void onSuccess(GetOpusListResponse response) {
                // Kept for the next call; the view still receives the whole response.
                cursor = response.data.next;
                view.onOpusListLoaded(response, type);
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                // Undoes the increment made after sending, so a retry asks for the same page.
                --page;
                view.onOpusListError(responseCode, errorMsg, type);
            }
        });
        // Runs as soon as the request is handed off, not when it returns. Example: after
        // refreshOpusPage(0), page 1 is requested and page becomes 2; a failure brings it back to
        // 1.
        ++page;
    }

    /** by page; 查询单用户全部Opus **/
    private void loadMyOpusPage(RefreshType type) {
        // Fetches 10 items for the logged-in user's id, read from LoginPref at call time.
        opusRepository.getOpusListPageWithSort(page, 10, LoginPref.getUserInfo().userId,
                new ResponseCallback<GetOpusListResponse>() {

                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        view.onOpusListLoaded(response, type);
                    }

                    @Override
                    public void onError(int responseCode, String errorMsg) {
                        --page;
                        view.onOpusListError(responseCode, errorMsg, type);
                    }
                });
        ++page;
    }

    /** by page; 查询其他人全部Opus **/
    private void loadOtherUserOpusPage(RefreshType type) {
        // The guard runs before any request is made or page changes, so a throw leaves page as it
        // was.
        if (userId == 0) {
            throw new RuntimeException("you should set mUserId before getNextOtherUserVideoList");
        }
        opusRepository.getOpusListPageWithSort(page, 10, userId, new ResponseCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse response) {
                view.onOpusListLoaded(response, type);
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                --page;
                view.onOpusListError(responseCode, errorMsg, type);
            }
        });
        ++page;
    }

    private void loadOtherUserOpusPageWithSort(RefreshType type){
        if (userId == 0) {
            throw new RuntimeException("you should set mUserId before getNextOtherUserVideoList");
        }
        // Same shape as loadOtherUserOpusPage, but calls getOpusListPage instead of
        // getOpusListPageWithSort.
        opusRepository.getOpusListPage(page, 10, userId,
                new ResponseCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        view.onOpusListLoaded(response, type);
                    }

                    @Override
                    public void onError(int responseCode, String errorMsg) {
                        --page;
                        view.onOpusListError(responseCode, errorMsg, type);
                    }
                });
        ++page;
    }

    private void loadMyOpusPageWithSort(RefreshType type) {
        // Counterpart of loadMyOpusPage that calls getOpusListPage.
        opusRepository.getOpusListPage(page, 10, LoginPref.getUserInfo().userId,
                new ResponseCallback<GetOpusListResponse>() {

                    @Override
                    public void onSuccess(GetOpusListResponse response) {
                        view.onOpusListLoaded(response, type);
                    }

                    @Override
                    public void onError(int responseCode, String errorMsg) {
                        --page;
                        view.onOpusListError(responseCode, errorMsg, type);
                    }
                });
        ++page;
    }

    /** by page; 查询所有Opus **/
    private void loadAllOpusPage(RefreshType type) {
        // Only the page number is sent, with no user or topic filter.
        opusRepository.getOpusListAll(page, new ResponseCallback<GetOpusListResponse>() {

            @Override
            public void onSuccess(GetOpusListResponse response) {
                view.onOpusListLoaded(response, type);
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                --page;
                view.onOpusListError(responseCode, errorMsg, type);
            }
        });
        ++page;
    }


    /** by page; 查询单类topic下所有Opus **/
    public void loadTopicOpusPage(RefreshType type) {
        if (mTopicId == 0) {
            throw new RuntimeException("you should set mTopicId before getNextTopicOpusPage");
        }
        opusRepository.getOpusListForTopic(page, mTopicId, new ResponseCallback<GetOpusListResponse>() {

            @Override
            public void onSuccess(GetOpusListResponse response) {
                view.onOpusListLoaded(response, type);
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                --page;
                view.onOpusListError(responseCode, errorMsg, type);
            }
        });
        ++page;
    }


    /**
     * 根据不同的页面，调用不同的数据接口
     */
    public void loadOpusPage(int refreshPage, RefreshType type) {
        // Screen codes: 0 and 9 use the cursor list, 1 and 2 the current user, 3 and 4 another
        // user, 5 a topic and 7 all opus. Any other code sends nothing and leaves page unchanged.
        switch (refreshPage) {
            case 0: {
                loadOpusListByCursor(type);//by cursor
                break;
            }
            case 5: {
                loadTopicOpusPage(type);
                break;
            }
            case 1: {
                loadMyOpusPage(type);
                break;
            }
            case 4: {
                loadOtherUserOpusPageWithSort(type);
                break;
            }
            case 7: {
                loadAllOpusPage(type);
                break;
            }
            case 3: {
                loadOtherUserOpusPage(type);
                break;
            }
            case 2: {
                loadMyOpusPageWithSort(type);
                break;
            }
            case 9: {
                loadOpusListByCursor(type);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据不同的页面id刷新页面
     */
    public void refreshOpusPage(int pageId) {
        // Reset before dispatch so the chosen loader requests page 1; for code 0 or 9 this also
        // clears the cursor.
        page = 1;
        loadOpusPage(pageId, RefreshType.INIT);
    }

    public void loadOpusDetail(long videoId, String shareId, final int position) {
        // Independent of page and cursor. position is handed back unchanged together with the
        // response.
        opusRepository.getOpusDetail(videoId, shareId, new ResponseCallback<GetOpusDetailResponse>() {

            @Override
            public void onSuccess(GetOpusDetailResponse response) {
                view.onOpusDetailLoaded(response, position);
            }

            @Override
            public void onError(int responseCode, String errorMsg) {
                view.onOpusDetailError(responseCode, errorMsg);
            }
        });

    }

}
