/*
 * Wraps the opus, accompaniment, upload-permission, synthesis, lyric, topic and share-link
 * endpoints. Each method either builds a JSON body or passes ids directly, then enqueues the call
 * with a strongly held ApiCallback. Synthesis and lyrics take two steps: a submit call returns a
 * TaskIdResponse, and a separate call fetches the result by requestId. publishOpus with a
 * PublishOpusRequest picks its endpoint from publishType. The one-line methods near the end
 * forward to another method here under a second name.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.UploadFileInfo;
import com.elveza.dd.data.entity.request.song.CollectAccompanimentRequest;
import com.elveza.dd.data.entity.request.song.CompositeSongRequest;
import com.elveza.dd.data.entity.request.song.GetAccomUrlRequest;
import com.elveza.dd.data.entity.request.song.LyricRequset;
import com.elveza.dd.data.entity.request.song.OssUploadPermissionRequest;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentResponse;
import com.elveza.dd.data.entity.response.song.CollectAccompanimentResponse;
import com.elveza.dd.data.entity.response.song.DeleteOpusResponse;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.song.LyricResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.data.entity.response.song.SingFastCategoryListResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

public class OpusApi extends BaseApi {

    public OpusApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(apiService, headers, gson);
    }

    /**
     * 删除作品
     * @param opusId 作品id
     */
    public void deleteOpus(long opusId, ResponseCallback<DeleteOpusResponse> callback) {
        // Calls deleteOpus, a different endpoint from the deleteFastSongOpus that removeOpus uses
        // below.
        service.deleteOpus(headers, opusId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取OSS文件上传权限
     */
    public void requestOssUploadPermission(UploadFileInfo uploadFileInfo, ResponseCallback<RequestOssUploadPermissionResponse> callback) {
        // The upload info is wrapped in an OssUploadPermissionRequest before serialization.
        RequestBody body = toRequestBody(new OssUploadPermissionRequest(uploadFileInfo));
        service.requestOssUploadPermission(headers, body).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 我的伴奏详情
     * @param accompanyId 伴奏id
     */
    public void getAccompaniment(long accompanyId, ResponseCallback<AccompanimentResponse> callback) {
        service.getAccompanimentDetail(headers, accompanyId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取伴奏下载地址
     * @param accompanyId 伴奏id
     */
    public void getAccompanimentUrl(long accompanyId, ResponseCallback<GetAccomUrlResponse> callback) {
        // Unlike getAccompaniment above, this sends the id in a JSON body.
        RequestBody body = toRequestBody(new GetAccomUrlRequest(accompanyId));
        service.getAccompanimentUrl(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 我的伴奏列表
     * @param order 排序方式
     */
    public void getAccompanimentList(long pageSize, long lastId, String order, ResponseCallback<AccompanimentListResponse> callback) {
        // The caller supplies page size, last id and order, forwarded in that order.
        service.getAccompaniments(headers, pageSize, lastId, order)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取默认歌曲列表
     */
    public void getDefaultAccompanimentList(long lastId, ResponseCallback<AccompanimentListResponse> callback) {
        // lastId is forwarded with a fixed 10 and a fixed string; getHotAccompaniments is an alias
        // for this method.
        service.getHotAccompaniments(headers, lastId, 10L, "use")
                .enqueue(new ApiCallback<>(callback));
    }


    /**
     * 收藏伴奏
     */
    public void collectAccompaniment(long accompanyId, ResponseCallback<CollectAccompanimentResponse> callback) {
        // Collecting sends the id in a JSON body, while the reverse call below passes it as a
        // plain argument.
        RequestBody body = toRequestBody(new CollectAccompanimentRequest(accompanyId));
        service.collectAccompaniment(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 取消伴奏收藏
     */
   public void getAccompanimentCollect(long accompanyId, ResponseCallback<CollectAccompanimentResponse> callback) {
        // Despite its get prefix, this method calls uncollectAccompaniment;
        // cancelCollectAccompaniment forwards here.
        service.uncollectAccompaniment(headers, accompanyId)
                .enqueue(new ApiCallback<>(callback));
   }

    /**
     * 获取收藏伴奏列表
     */
    public void getAccompanimentListPaged(long lastId,ResponseCallback<AccompanimentListResponse> callback) {
        // The 10 is fixed; getCollectedAccompaniments forwards here.
        service.getCollectedAccompaniments(headers,lastId,10L).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取推荐伴奏
     */
    public void getRecommendAccompaniments( ResponseCallback<AccompanimentListResponse> callback) {
        // Takes no arguments beyond headers; getRecentAccompaniments forwards here.
        service.getLastUsedFastAccompaniments(headers).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取瞬间模式的伴奏分类
     */
    public void getSingFastCategories(ResponseCallback<SingFastCategoryListResponse> callback) {
        service.getFastSongCategories(headers)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求瞬间模式合成
     */
    public void compositeSong(String wavUrl, long accId, ResponseCallback<TaskIdResponse> callback) {
        // Sends the two-argument request to the song-task endpoint; getOpusComposite reads that
        // endpoint's result.
        RequestBody body = toRequestBody(new CompositeSongRequest(wavUrl, accId));
        service.submitSongTask(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求瞬间模式合成结果
     */
    public void getOpusComposite(String requestId, ResponseCallback<OpusCompositeResponse> callback) {
        service.getSongTaskResult(headers, requestId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求瞬间模式合成并且生成视频
     */
    public void compositeSongWithTask(String wavUrl, long accId, long backgroundId, ResponseCallback< TaskIdResponse > callback) {
        // This request adds backgroundId and goes to submitVideoTask; its result is read through
        // getOpusCompositeByName, which calls getVideoTaskResult.
        RequestBody body = toRequestBody(new CompositeSongRequest(wavUrl, accId, backgroundId));
        service.submitVideoTask(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 请求瞬间模式合成并且生成视频结果
     */
    public void getOpusCompositeByName(String requestId, ResponseCallback<OpusCompositeResponse> callback) {
        service.getVideoTaskResult(headers, requestId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 生成歌词
     */
    public void requestLyric(String wavUrl, int language, int format, ResponseCallback<TaskIdResponse> callback) {
        // language and format are passed through as ints; getLyric reads the task result.
        RequestBody body = toRequestBody(new LyricRequset(wavUrl, language, format));
        service.submitLyricTask(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取歌词
     */
    public void getLyric(String requestId, ResponseCallback<LyricResponse> callback) {
        service.getLyricTaskResult(headers, requestId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取话题列表
     */
    public void getTopicList(long page, String homeTopicId, ResponseCallback<GetTopicListResponse> callback) {
        // page and homeTopicId are forwarded with a fixed 10.
        service.getTopicList(headers, page, 10L, homeTopicId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 发布作品，publishType为1时走另一个接口
     */
    public void publishOpus(PublishOpusRequest request, ResponseCallback<PublishOpusResponse> callback) {
        // A null request gives a null body here, but the next step then throws
        // NullPointerException when it reads publishType.
        RequestBody body = toRequestBody(request);
        Call<PublishOpusResponse> call = null;
        // publishType 1 selects createPrivateOpus; any other value, such as 0 or 2, selects
        // createPublishedOpus. One of the two branches always replaces the null initial value.
        if (request.publishType == 1) {
            call = service.createPrivateOpus(headers, body);
        } else {
            call = service.createPublishedOpus(headers, body);
        }
        call.enqueue(new ApiCallback<>(callback));
    }

    /**
     * 瞬间模式公开作品
     */
    public void getPublishedOpus(long opusId, ResponseCallback<PublishOpusResponse> callback) {
        // Calls service.publishOpus on an existing opus id; publishOpus(long) forwards here, which
        // is separate from the overload that takes a request.
        service.publishOpus(headers, opusId)
                .enqueue(new ApiCallback<>(callback));
    }

    public void getOpusPublishInfo(long opusId, ResponseCallback<PublishOpusResponse> callback) {
        // Calls setOpusPrivate; unpublishOpus forwards here.
        service.setOpusPrivate(headers, opusId)
                .enqueue(new ApiCallback<>(callback));
    }

    /**
     * 再次发布作品
     */
    public void updatePublishedOpus(PublishOpusRequest request, ResponseCallback<PublishOpusResponse> callback) {
        RequestBody body = toRequestBody(request);
        // Calls createFastSongOpus, the same endpoint as HomepageApi.publishOpus.
        service.createFastSongOpus(headers, body).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 删除作品
     */
    public void removeOpus(long opusId, ResponseCallback<BaseResponse> callback) {
        // Calls deleteFastSongOpus, the endpoint HomepageApi.deleteOpus also uses.
        service.deleteFastSongOpus(headers, opusId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * From here down, each alias changes only the method name.
     */
    public void getHotAccompaniments(long lastId, ResponseCallback<AccompanimentListResponse> callback) { getDefaultAccompanimentList(lastId, callback); }

    public void getCollectedAccompaniments(long lastId, ResponseCallback<AccompanimentListResponse> callback) { getAccompanimentListPaged(lastId, callback); }

    public void cancelCollectAccompaniment(long accompanyId, ResponseCallback<CollectAccompanimentResponse> callback) { getAccompanimentCollect(accompanyId, callback); }

    public void getAccompanimentPage(long pageSize, long lastId, String order, ResponseCallback<AccompanimentListResponse> callback) { getAccompanimentList(pageSize, lastId, order, callback); }

    public void getRecentAccompaniments(ResponseCallback<AccompanimentListResponse> callback) { getRecommendAccompaniments(callback); }

    /**
     * publishOpus is overloaded: a long argument means the existing-opus call above, and a
     * PublishOpusRequest means creation.
     */
    public void publishOpus(long opusId, ResponseCallback<PublishOpusResponse> callback) { getPublishedOpus(opusId, callback); }

    public void unpublishOpus(long opusId, ResponseCallback<PublishOpusResponse> callback) { getOpusPublishInfo(opusId, callback); }

    public void requestLyricTask(String wavUrl, int language, int format, ResponseCallback<TaskIdResponse> callback) { requestLyric(wavUrl, language, format, callback); }

    public void queryLyricResult(String requestId, ResponseCallback<LyricResponse> callback) { getLyric(requestId, callback); }

    /**
     * 评论伴奏列表，每页10条
     */
    public void getAccompanimentList(int pageIndex, ResponseCallback<AccompanimentListResponse> callback) {
        // getAccompanimentList is overloaded by argument count: this two-argument form calls
        // getCommentAccompaniments with 10 per page, while the four-argument form calls
        // getAccompaniments.
        service.getCommentAccompaniments(headers, pageIndex, 10L).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取作品的分享链接
     */
    public void getOpusShareLink(long opusId, ResponseCallback<GetShareLinkResponse> callback) {
        // getOwnOpusShareLink below calls a different share-link endpoint with the same kind of
        // id.
        service.getOpusShareLink(headers, opusId).enqueue(new ApiCallback<>(callback));
    }

    /**
     * 获取瞬间模式作品的分享链接
     */
    public void getOwnOpusShareLink(long opusId, ResponseCallback<GetShareLinkResponse> callback) {
        service.getFastSongShareLink(headers, opusId).enqueue(new ApiCallback<>(callback));
    }

}
