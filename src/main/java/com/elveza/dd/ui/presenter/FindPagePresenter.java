/*
 * Fetches data for the discovery page from the page server API and passes each success or failure
 * on to one callback object. Four lists are paged: the famous rank list, the hot and newest topic
 * opus pages, and the opus list of a topic. Each has its own page counter, starting at 1. Each
 * getInit method resets its counter and requests with RefreshType.INIT. Each getNext method
 * requests the current page and then advances the counter straight away, so a list is started with
 * getInit. Banner and topic info requests use no page counter. All results arrive asynchronously
 * through the server callbacks.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaPageServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.callback.FindPagePresenterCallback;

/**
 * 发现页的presenter
 */

public class FindPagePresenter {
    /**
     * Every server callback forwards to this object without checking it, which is why the
     * constructor marks it non-null.
     */
    FindPagePresenterCallback mCallback;
    private TuyaPageServerApi mTuyaPageServerApi;

    /**
     * Next page number to request for each list, starting at 1; inside this class each counter is
     * changed only by its own getInit and getNext methods.
     */
    private int mCurrentFamousRankPage = 1;
    private int mCurrentHotTopicOpusPage = 1;
    private int mCurrentNewestTopicOpusPage = 1;
    /**
     * One counter serves every topicId, since it is not keyed by topic, so switching topics needs
     * getInitTopicOpusList to restart at page 1.
     */
    public int mCurrentTopicOpusPage = 1;

    public FindPagePresenter(@NonNull FindPagePresenterCallback callback) {
        // The page API is looked up once here and reused for every request this presenter makes.
        mTuyaPageServerApi = TuyaAppFramework.getInstance().getServerApi().getPageServerApi();
        mCallback = callback;
    }

    public void getBanner() {
        // Banner data is not paged: one request per call and no counter involved.
        mTuyaPageServerApi.getBanner(new TuyaServerCommonCallback<GetBannerResponse>() {
            @Override
            public void onSuccess(GetBannerResponse response) {
                mCallback.onGetBannerSuccess(response);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetBannerFailed(reason, message);
            }
        });
    }

    /**
     * 如有重新初始化列表，只需执行本方法
     */
    public void getInitFamousRankList() {
        // Resetting before the request guarantees the INIT request asks for page 1.
        mCurrentFamousRankPage = 1;
        getNextFamousRankList(RefreshType.INIT);
    }

    /**
     * 获取下一页
     */
    public void getNextFamousRankList(final RefreshType refreshType) {
        // The page number is read when the request is issued; the success callback only gets
        // refreshType back, so the receiver tells a fresh load from an appended page by that
        // value.
        mTuyaPageServerApi.getFamousRankList(mCurrentFamousRankPage, new TuyaServerCommonCallback<GetUserListResponse>() {
            @Override
            public void onSuccess(GetUserListResponse response) {
                mCallback.onGetFamousRankListSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetFamousRankListFailed(reason, message);
            }
        });

        // The counter advances as soon as the request is sent, before any response and whatever
        // its outcome; e.g. after getInitFamousRankList the request is for page 1 and the counter
        // is 2, so the next call asks for page 2.
        mCurrentFamousRankPage++;
    }

    /**
     * 如有重新初始化列表，只需执行本方法
     */
    public void getInitHotTopicOpusPage() {
        mCurrentHotTopicOpusPage = 1;
        getNextHotTopicOpusPage(RefreshType.INIT);
    }

    /**
     * 获取下一页
     */
    public void getNextHotTopicOpusPage(final RefreshType refreshType) {
        mTuyaPageServerApi.getHotTopicOpusPage(mCurrentHotTopicOpusPage, new TuyaServerCommonCallback<GetTopicOpusedResponse>() {
            @Override
            public void onSuccess(GetTopicOpusedResponse response) {
                mCallback.onGetHotTopicOpusPageSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetHotTopicOpusPageFailed(reason, message);
            }
        });

        // Advances right after sending, as with the famous rank counter.
        mCurrentHotTopicOpusPage++;
    }

    /**
     * 如有重新初始化列表，只需执行本方法
     */
    public void getInitNewestTopicOpusPage() {
        mCurrentNewestTopicOpusPage = 1;
        getNextNewestTopicOpusPage(RefreshType.INIT);
    }

    /**
     * 获取下一页
     */
    public void getNextNewestTopicOpusPage(final RefreshType refreshType) {
        mTuyaPageServerApi.getNewestTopicOpusPage(mCurrentNewestTopicOpusPage, new TuyaServerCommonCallback<GetTopicOpusedResponse>() {
            @Override
            public void onSuccess(GetTopicOpusedResponse response) {
                mCallback.onGetNewestTopicOpusPageSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetNewestTopicOpusPageFailed(reason, message);
            }
        });

        // Advances right after sending, independent of the hot topic counter.
        mCurrentNewestTopicOpusPage++;
    }

    /**
     * 如有重新初始化列表，只需执行本方法
     */
    public void getInitTopicOpusList(long topicId) {
        mCurrentTopicOpusPage = 1;
        // topicId is not stored, so each later getNextTopicOpusPage call must pass the same id to
        // keep paging one topic's list.
        getNextTopicOpusPage(topicId, RefreshType.INIT);
    }

    /**
     * 获取下一页
     */
    public void getNextTopicOpusPage(long topicId, final RefreshType refreshType) {
        mTuyaPageServerApi.getTopicOpusList(
                mCurrentTopicOpusPage,
                topicId,
                new TuyaServerCommonCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse response) {
                mCallback.onGetTopicOpusPageSuccess(response, refreshType);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetTopicOpusPageFailed(reason, message);
            }
        });

        // Advances right after sending, whichever topicId was passed.
        mCurrentTopicOpusPage++;
    }

    /**
     * 获取话题信息
     */
    public void getTopicInfo(long topicId) {
        mTuyaPageServerApi.getTopicInfo(topicId, new TuyaServerCommonCallback<GetTopicInfoResponse>() {
            @Override
            public void onSuccess(GetTopicInfoResponse response) {
                // Only the topic object inside the response data is handed to the callback, not
                // the whole response.
                mCallback.onGetTopicInfoSuccess(response.data.topic);
            }

            @Override
            public void onFailure(int reason, String message) {
                mCallback.onGetTopicInfoFailed(reason, message);
            }
        });
    }
}
