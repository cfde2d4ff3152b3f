/*
 * Wraps the search, hot-keyword and report endpoints of the TuyaServer interface in the same
 * asynchronous pattern as the song API. Each method builds a Retrofit Call with the shared default
 * header map and enqueues it with a RetrofitTuyaCallback, which forwards the result to the caller.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.request.other.ReportViolateRequest;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.data.entity.response.song.GetHotKeywordsListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.user.SearchUserResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

import retrofit2.Call;

public class TuyaOtherServerApi extends TuyaBaseServerApi {

    public TuyaOtherServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader,  Gson gson) {
        super(server, defaultHeader, gson);
    }

    //搜索歌曲和伴奏
    public void searchOpus(String content, long page ,long size, TuyaServerCommonCallback<GetOpusListResponse> callback) {
        // Both search methods take content first but pass it last, after page and size.
        Call<GetOpusListResponse> call = mServer.searchOpus(mDDDefaultHeader, page, size, content);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //搜索用户
    public void getUserList(String content, long page, long size, TuyaServerCommonCallback<SearchUserResponse> callback) {
        Call<SearchUserResponse> call = mServer.searchUser(mDDDefaultHeader, page, size, content);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //获取搜索热词列表
    public void getKeywordList(TuyaServerCommonCallback<GetHotKeywordsListResponse> callback) {
        Call<GetHotKeywordsListResponse> call = mServer.getHotKeywordsList(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    //举报
    public void reportViolate(String content, String violateType, long targetId, String contact,
                              TuyaServerCommonCallback<ReportViolateResponse> callback) {
        // The method takes violateType second, but the request constructor receives it fourth,
        // after targetId, with the literal "other" in second place; keep this mapping in step if
        // either signature changes.
        ReportViolateRequest request = new ReportViolateRequest(content,"other",targetId,violateType,contact);

        RequestBody body = createCommonRequest(request);
        Call<ReportViolateResponse> call = mServer.reportViolate(mDDDefaultHeader, body);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

}
