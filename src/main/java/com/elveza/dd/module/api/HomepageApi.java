/*
 * Wraps the home-page, topic, search, opus-detail and quick-song endpoints of ApiService. Each
 * method passes the shared headers plus its own arguments, fills in fixed numbers and strings
 * where the caller supplies none, and enqueues the call. The ApiCallback it uses holds the caller
 * strongly until the response arrives. The one-line methods near the end are alternate names that
 * forward to another method here, so both names send the identical request.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.request.song.CompositeSongRequest;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 主页相关接口
 */

public class HomepageApi extends BaseApi {
    public HomepageApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(apiService, headers, gson);
    }

    /**
     * 获取作品列表
     */
    public void getOpusList(long lastId, String order, ResponseCallback<GetOpusListResponse> callback) {
        // lastId and order come from the caller; 20 and the fixed string are the same on every
        // call.
        service.getRecommendedOpuses(headers, lastId, 20L, "default", order).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取关注列表作品列表
     */
    public void getOpusListOfUser(long lastId, ResponseCallback<GetOpusListResponse> callback) {
        // Uses the same fixed 20 and string as getOpusList but takes no order argument, and it
        // calls the followed-opus endpoint.
        service.searchFollowedOpuses(headers, lastId, 20L, "default").enqueue(new ApiCallback<>(callback));
    }

    public void getOpusListPageWithSort(int pageNo, int pageSize, long lastOpusId, ResponseCallback<GetOpusListResponse> callback) {
        // The order sent is always this fixed string; the method has no sort argument of its own.
        String order = "default";
        service.getOpusList(headers, pageNo, pageSize, order, lastOpusId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取收藏作品列表
     */
    public void getOpusListPage(int pageNo, int pageSize, long  lastOpusId, ResponseCallback<GetOpusListResponse> callback) {
        // Unlike the lastId-based lists above, this passes page number, page size and last opus id
        // together.
        service.getLikedOpusList(headers, pageNo, pageSize, lastOpusId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取作品列表
     */
    public void getOpusListPageDefault(int dd_last_id, int next_page, ResponseCallback<GetOpusListResponse> callback) {
        // Arguments are forwarded in the order dd_last_id, then next_page.
        service.getPersonalFastSongList(headers, dd_last_id, next_page, "default").enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取banner列表
     */
    public void getBanners(ResponseCallback<GetBannerResponse> callback) {
        // The constant 10 is the only argument besides headers.
        service.getBanners(headers, 10L).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取大咖推荐，热门用户列表
     */
    public void getUserList(long page, ResponseCallback<GetUserListResponse> callback) {
        // page is forwarded with a fixed 30; getHotTopics and getLatestTopics below take the same
        // pair.
        service.getFameUserList(headers, page, 30L).enqueue(new ApiCallback<>(callback));
    }

    public void getTopicOpused(long page, ResponseCallback<GetTopicOpusedResponse> callback) {
        service.getHotTopics(headers, page, 30L).enqueue(new ApiCallback<>(callback));
    }

    public void getTopicOpusedPaged(long page, ResponseCallback<GetTopicOpusedResponse> callback) {
        service.getLatestTopics(headers, page, 30L).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 根据话题ID获取话题详情
     */
    public void getTopicInfo(long topicId, ResponseCallback<GetTopicInfoResponse> callback) {
        service.getTopicInfo(headers, topicId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 根据话题获取作品列表
     */
    public void getOpusListForTopic(long lastId, long topicId, ResponseCallback<GetOpusListResponse> callback) {
        service.searchOpusByTopic(headers, lastId, 30L, topicId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 搜索话题
     */
    public void getTopicListDefault(ResponseCallback<GetTopicListResponse> callback) {
        // Behaves like getTopicListByKeyword called with a first argument of 1 and an empty
        // keyword, since both go to searchTopics.
        service.searchTopics(headers, 1L, 20L, "").enqueue(new ApiCallback<>(callback));
    }

    public void getTopicListByKeyword(int lastId, String keyword, ResponseCallback<GetTopicListResponse> callback) {
        service.searchTopics(headers, lastId, 20L, keyword).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 搜索用户
     */
    public void getUserListByKeyword(int lastId, String key, ResponseCallback<GetUserListResponse> callback) {
        // Uses the same fixed 20 as the topic search.
        service.searchUsers(headers, lastId, 20L, key).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 普通模式获取作品详情
     */
    public void getOpusDetail(long opusId, String type, ResponseCallback<GetOpusDetailResponse> callback) {
        // type is forwarded as given; getOpusDetailSimple calls a different endpoint with only the
        // id.
        service.getOpusDetail(headers, opusId, type).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 瞬间模式 - 获取作品详情
     */
    public void getOpusDetailSimple(long opusId, ResponseCallback<GetOpusDetailResponse> callback) {
        service.getFastSongOpusDetail(headers, opusId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * This method and the one-line methods below only forward to another method in this class; for
     * example, generateAudio calls compositeOpus with the same arguments.
     */
    public void getOpusListAll(long lastId, ResponseCallback<GetOpusListResponse> callback) { getOpusListOfUser(lastId, callback); }

    public void getFastSongList(int dd_last_id, int next_page, ResponseCallback<GetOpusListResponse> callback) { getOpusListPageDefault(dd_last_id, next_page, callback); }

    public void getLikedOpusList(int pageNo, int pageSize, long lastOpusId, ResponseCallback<GetOpusListResponse> callback) { getOpusListPage(pageNo, pageSize, lastOpusId, callback); }

    public void getUserOpusList(int pageNo, int pageSize, long lastOpusId, ResponseCallback<GetOpusListResponse> callback) { getOpusListPageWithSort(pageNo, pageSize, lastOpusId, callback); }

    public void fetchOpusDetail(long opusId, ResponseCallback<GetOpusDetailResponse> callback) { getOpusDetailSimple(opusId, callback); }

    public void generateAudio(String wavUrl, long accId, ResponseCallback<TaskIdResponse> callback) { compositeOpus(wavUrl, accId, callback); }

    public void fetchCompositeResult(String requestId, ResponseCallback<OpusCompositeResponse> callback) { queryComposite(requestId, callback); }

    /**
     * 请求瞬间模式合成
     */
    public void compositeOpus(String wavUrl, long accId, ResponseCallback<TaskIdResponse> callback) {
        // Builds the JSON body from the wav URL and accompaniment id; OpusApi.compositeSong sends
        // the same request to submitSongTask.
        service.submitSongTask(headers, toRequestBody(new CompositeSongRequest(wavUrl, accId))).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求瞬间模式合成结果
     */
    public void queryComposite(String requestId, ResponseCallback<OpusCompositeResponse> callback) {
        // Calls the same endpoint as OpusApi.getOpusComposite, passing requestId as given.
        service.getSongTaskResult(headers, requestId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 发布瞬间模式作品
     */
    public void publishOpus(PublishOpusRequest request, ResponseCallback<PublishOpusResponse> callback) {
        // Calls createFastSongOpus, the endpoint OpusApi.updatePublishedOpus also uses, rather
        // than the private or published split in OpusApi.publishOpus.
        service.createFastSongOpus(headers, toRequestBody(request)).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 删除瞬间模式作品
     */
    public void deleteOpus(long opusId, ResponseCallback<BaseResponse> callback) {
        // Calls the same endpoint as OpusApi.removeOpus; here the callback type is plain
        // BaseResponse.
        service.deleteFastSongOpus(headers, opusId).enqueue(new ApiCallback<>(callback));
    }

}
