/*
 * Wraps the song-making endpoints of the TuyaServer interface in callback-style methods. Each
 * method builds a Retrofit Call with the shared default header map, enqueues it asynchronously and
 * hands the typed response to the caller's TuyaServerCommonCallback through a RetrofitTuyaCallback
 * adapter. Lookups pass ids, paging values and filters straight through as call arguments, while
 * writes wrap a request entity into a RequestBody with the inherited createCommonRequest. Song,
 * song-with-video and lyric generation take two steps: a create call yields a task id that the
 * caller later passes to the matching fetch method. Every method returns before any response
 * arrives.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.data.entity.Singers;
import com.elveza.dd.data.entity.UploadFileInfo;
import com.elveza.dd.data.entity.request.song.CollectAccompanimentRequest;
import com.elveza.dd.data.entity.request.song.CompositeSongRequest;
import com.elveza.dd.data.entity.request.song.GetAccomUrlRequest;
import com.elveza.dd.data.entity.request.song.LyricRequset;
import com.elveza.dd.data.entity.request.song.MakeVirtualIdolSongRequest;
import com.elveza.dd.data.entity.request.song.OssUploadPermissionRequest;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentResponse;
import com.elveza.dd.data.entity.response.song.CollectAccompanimentResponse;
import com.elveza.dd.data.entity.response.song.DeleteOpusResponse;
import com.elveza.dd.data.entity.response.song.DeleteUsedAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.data.entity.response.song.GetAccompanimentCategoryResponse;
import com.elveza.dd.data.entity.response.song.GetAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetSearchBpmAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.song.GetUsedAccompanimentList;
import com.elveza.dd.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.dd.data.entity.response.song.LyricResponse;
import com.elveza.dd.data.entity.response.song.MakeSongResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.data.entity.response.song.SingFastCategoryListResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Declares no fields of its own and relies on the inherited server, header map and Gson. Each
 * method is a thin asynchronous pass-through, so changing a call's arguments means changing the
 * matching TuyaServer method as well.
 */
public class TuyaMakeOpusServerApi extends TuyaBaseServerApi {

    public TuyaMakeOpusServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader,  Gson gson) {
        super(server, defaultHeader, gson);
    }

    //获取歌曲信息
    public void getAccompaniments(long page, long size, TuyaServerCommonCallback<GetAccompanimentListResponse> callback) {
        // Page and size go to the server unchanged with no bounds check here, so the caller is
        // responsible for their range.
        Call<GetAccompanimentListResponse> call = mServer.getAccompaniments(mDDDefaultHeader, page, size);
        // enqueue returns at once and the adapter later forwards the typed result or failure to
        // callback. A Retrofit Call can be enqueued only once, which is why each method builds a
        // fresh Call.
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //创作虚拟偶像歌曲
    public void makeVirtualIdolSong(String title, String genre, String lyric, Accompaniment accom,
                                    Singers singers, Position position,TuyaServerCommonCallback<MakeSongResponse> callback) {
        // All six parts go into one request entity, which createCommonRequest turns into the
        // request body.
        MakeVirtualIdolSongRequest request = new MakeVirtualIdolSongRequest(
                title,genre,lyric,accom,singers,position);
        RequestBody body = createCommonRequest(request);
        Call<MakeSongResponse> call = mServer.makeVirtualIdolSong(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取某首歌的详情
    public void getOpusDetail(long opusId , String attach,
                              TuyaServerCommonCallback<GetOpusDetailResponse> callback) {
        // attach is forwarded untouched alongside the id.
        Call<GetOpusDetailResponse> call = mServer.getOpusDetail(mDDDefaultHeader, opusId, attach);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //删除作品
    public void deleteOpus(long opusId, TuyaServerCommonCallback<DeleteOpusResponse> callback) {
        Call<DeleteOpusResponse> call = mServer.deleteOpus(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取OsssToken
    public void requestOssUploadPermission(UploadFileInfo uploadFileInfo
            , TuyaServerCommonCallback<RequestOssUploadPermissionResponse> callback) {
        // Builds the same OssUploadPermissionRequest body as requestVodUploadPermission below;
        // only the server method differs, and both reply with RequestOssUploadPermissionResponse.
        RequestBody body = createCommonRequest(new OssUploadPermissionRequest(uploadFileInfo));
        Call<RequestOssUploadPermissionResponse> call = mServer.requestOssUploadPermission(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取Vod的VideoToken
    public void requestVodUploadPermission(UploadFileInfo uploadFileInfo
            , TuyaServerCommonCallback<RequestOssUploadPermissionResponse> callback) {
        // Same body as requestOssUploadPermission, sent to a different server method.
        RequestBody body = createCommonRequest(new OssUploadPermissionRequest(uploadFileInfo));
        Call<RequestOssUploadPermissionResponse> call = mServer.requestVodUploadPermission(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }
    //获取虚拟形象列表
    public void getVirtualIdolList(long page, String gender
            ,TuyaServerCommonCallback<GetVirtualIdolListResponse> callback) {
        // The third argument is fixed at 1 and the fourth at "default", so callers choose only the
        // page and gender.
        Call<GetVirtualIdolListResponse> call = mServer.getVirtualIdolList(mDDDefaultHeader, page,1L
                , "default", gender);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取歌曲详情
    public void getAccompanimentDetail(long accomId ,TuyaServerCommonCallback<AccompanimentResponse> callback) {
        Call<AccompanimentResponse> call = mServer.getAccompanimentDetail(mDDDefaultHeader, accomId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取伴奏文件获取地址
    public void getAccompanimentUrl(long accomId ,TuyaServerCommonCallback<GetAccomUrlResponse> callback) {
        // Unlike getAccompanimentDetail, the id travels inside a request body rather than as a
        // plain call argument.
        Call<GetAccomUrlResponse> call = mServer.getAccompanimentUrl(mDDDefaultHeader,
                createCommonRequest(new GetAccomUrlRequest(accomId)));
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取伴奏列表
    public void getAccompanimentList(long page, long size, String category ,TuyaServerCommonCallback<AccompanimentListResponse> callback) {
        Call<AccompanimentListResponse> call = mServer.getAccompanimentList(mDDDefaultHeader, page, size, category);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

     //     获取热门歌曲列表
     public void getHotAccompanimentList( long page
             ,TuyaServerCommonCallback<AccompanimentListResponse> callback) {
         // Page size is fixed at 10 and the filter at "use", so for page 2 the server is asked for
         // page 2 in chunks of 10.
         Call<AccompanimentListResponse> call = mServer.getHotAccompanimentList(mDDDefaultHeader,
                 page, 10L, "use");
         call.enqueue(new RetrofitTuyaCallback<>(callback));
     }

    //获取伴奏标签列表
    public void getAccompanimentCategory(TuyaServerCommonCallback<GetAccompanimentCategoryResponse> callback) {
        Call<GetAccompanimentCategoryResponse> call = mServer.getAccompanimentCategory(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取已使用歌曲
    public void getUsedAccompanimentList(long page ,TuyaServerCommonCallback<GetUsedAccompanimentList> callback) {
        // The page size is fixed at 10, as in the other paged lists below; in this class only
        // getAccompaniments and getAccompanimentList let the caller choose the size.
        Call<GetUsedAccompanimentList> call = mServer.getUsedAccompanimentList(mDDDefaultHeader, page, 10L);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //删除已使用歌曲
    public void deleteUsedAccompanimentList(TuyaServerCommonCallback<DeleteUsedAccompanimentListResponse> callback) {
        // Sends no id or page, only the header map.
        Call<DeleteUsedAccompanimentListResponse> call = mServer.deleteUsedAccompanimentList(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //收藏歌曲
    public void collectAccompaniment(long accomId ,TuyaServerCommonCallback<CollectAccompanimentResponse> callback) {
        // Collecting sends the id inside a request body, while unCollectAccompaniment passes it as
        // a plain argument, so the two calls are not symmetric on the wire.
        RequestBody body = createCommonRequest(new CollectAccompanimentRequest(accomId));
        Call<CollectAccompanimentResponse> call = mServer.collectAccompaniment(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //取消收藏歌曲
    public void unCollectAccompaniment(long accomId ,TuyaServerCommonCallback<CollectAccompanimentResponse> callback) {
        Call<CollectAccompanimentResponse> call = mServer.unCollectAccompaniment(mDDDefaultHeader, accomId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取收藏歌曲列表
    public void getCollectAccompanimentList(long page ,TuyaServerCommonCallback<AccompanimentListResponse> callback) {
        Call<AccompanimentListResponse> call = mServer.getCollectAccompanimentList(mDDDefaultHeader, page, 10L);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取搜索bpm伴奏列表
    public void getSearchBpmAccompanimentList(long bpm, long page ,TuyaServerCommonCallback<GetSearchBpmAccompanimentListResponse> callback) {
        // bpm comes last, after the fixed page size of 10; getBpmAccompanimentList below is the
        // variant without a bpm value and uses a separate server method.
        Call<GetSearchBpmAccompanimentListResponse> call = mServer.getSearchBpmAccompanimentList(mDDDefaultHeader, page, 10L, bpm);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取默认bpm伴奏列表
    public void getBpmAccompanimentList(long page ,TuyaServerCommonCallback<GetSearchBpmAccompanimentListResponse> callback) {
        Call<GetSearchBpmAccompanimentListResponse> call = mServer.getBpmAccompanimentList(mDDDefaultHeader, page, 10L);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取上次使用过歌曲列表
    public void getLastUsedFastSongsList(TuyaServerCommonCallback<AccompanimentListResponse> callback) {
        // Takes no paging arguments, unlike the other list calls.
        Call<AccompanimentListResponse> call = mServer.getLastUsedFastSongsList(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //（唱吧）获取歌曲分类合集
    public void getSingFastCategoryList(TuyaServerCommonCallback<SingFastCategoryListResponse> callback) {
        Call<SingFastCategoryListResponse> call = mServer.getSingFastCategoryList(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取歌曲合成任务ID
    public void createSong(String lyric ,long accId, TuyaServerCommonCallback<TaskIdResponse> callback) {
        // First step of composition: the server answers with a task id instead of the song, and
        // the caller then passes that id to getSongByTaskId.
        CompositeSongRequest request = new CompositeSongRequest(lyric, accId);
        RequestBody body = createCommonRequest(request);
        Call<TaskIdResponse> call = mServer.createSong(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取歌曲
    public void getSongByTaskId(String taskId, TuyaServerCommonCallback<OpusCompositeResponse> callback) {
        // Makes one request per call; any repetition until the song is ready is left to the
        // caller.
        Call<OpusCompositeResponse> call = mServer.getSongByTaskId(mDDDefaultHeader, taskId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取带视频的歌曲合成任务ID
    public void createSongAndMV(String lyric ,long accId, long ratio, TuyaServerCommonCallback<TaskIdResponse> callback) {
        // Same as createSong but adds ratio to the request and uses a separate server method; its
        // task id is meant for getSongAndMVByTaskId, not getSongByTaskId.
        CompositeSongRequest request = new CompositeSongRequest(lyric, accId, ratio);
        RequestBody body = createCommonRequest(request);
        Call<TaskIdResponse> call = mServer.createSongAndMV(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取带视频的歌曲
    public void getSongAndMVByTaskId(String taskId, TuyaServerCommonCallback<OpusCompositeResponse> callback) {
        Call<OpusCompositeResponse> call = mServer.getSongAndMVByTaskId(mDDDefaultHeader, taskId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取歌词生成任务ID
    public void createLyric(String lyric ,int rhyme_type, int length, TuyaServerCommonCallback<TaskIdResponse> callback) {
        // rhyme_type and length pass through unchecked into the lyric request, and the returned
        // task id is read back with getLyricByTaskId.
        LyricRequset request = new LyricRequset(lyric, rhyme_type, length);
        RequestBody body = createCommonRequest(request);
        Call<TaskIdResponse> call = mServer.createLyric(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取生成的歌词
    public void getLyricByTaskId(String taskId, TuyaServerCommonCallback<LyricResponse> callback) {
        Call<LyricResponse> call = mServer.getLyricTaskId(mDDDefaultHeader, taskId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取话题列表
    public void getTopicList(long page, String keyword, TuyaServerCommonCallback<GetTopicListResponse> callback) {
        Call<GetTopicListResponse> call = mServer.getTopicList(mDDDefaultHeader, page, 10L, keyword);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取话题列表
    public void getTopicList(long page, TuyaServerCommonCallback<GetTopicListResponse> callback) {
        // Delegates with an empty keyword string, so both overloads reach the same server method
        // with a page size of 10.
        getTopicList(page, "", callback);
    }

    //发布作品
    public void publishOpus(PublishOpusRequest request, TuyaServerCommonCallback<PublishOpusResponse> callback) {
        RequestBody body = createCommonRequest(request);
        //publishType为1时发布私密作品，否则发布公开作品
        Call<PublishOpusResponse> call;
        // Both branches send the same body built above and only the endpoint changes; for example,
        // publishType 0 or 2 goes to publishPublicOpus.
        if(request.publishType == 1){
            call = mServer.publishPrivateOpus(mDDDefaultHeader, body);
        }else{
            call = mServer.publishPublicOpus(mDDDefaultHeader, body);
        }
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //私密变公开
    public void changePrivateOpus2Public(long opusId, TuyaServerCommonCallback<PublishOpusResponse> callback) {
        // Visibility changes need only the opus id and reuse PublishOpusResponse as the reply
        // type, as does changePublicOpus2Private below.
        Call<PublishOpusResponse> call = mServer.changePrivateOpus2Public(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //公开变私密
    public void changePublicOpus2Private(long opusId, TuyaServerCommonCallback<PublishOpusResponse> callback) {
        Call<PublishOpusResponse> call = mServer.changePublicOpus2Private(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //发布极速唱
    public void publishSingFast(PublishOpusRequest request, TuyaServerCommonCallback<PublishOpusResponse> callback) {
        RequestBody body = createCommonRequest(request);
        // Shares PublishOpusRequest with publishOpus but never reads publishType, so every request
        // goes to the single sing-fast method.
        Call<PublishOpusResponse> call = mServer.publishSingFast(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //删除极速唱
    public void deleteSingFast(long opusId, TuyaServerCommonCallback<BaseResponse> callback) {
        // Replies with the bare BaseResponse, unlike deleteOpus, which has its own response type.
        Call<BaseResponse> call = mServer.deleteSingFast(mDDDefaultHeader, opusId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }
}
