/*
 * Serializes a violation report into a JSON body and enqueues it with an ApiCallback;
 * reportViolate is a second name for reportViolation.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.request.other.ReportViolateRequest;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

/**
 * 举报相关接口
 */

public class ReportApi extends BaseApi {
    public ReportApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(apiService, headers, gson);
    }

    /** 提交「举报」请求 */
    public void reportViolation(String objectId, String objectType, long type, String detail, ResponseCallback<ReportViolateResponse> callback) {
        // The request constructor's order differs from this method's parameters: objectId, a fixed
        // "other", type, then objectType and detail.
        RequestBody body = toRequestBody(new ReportViolateRequest(objectId, "other", type, objectType, detail));
        service.reportViolation(headers, body)
                .enqueue(new ApiCallback<>(callback));
    }

    public void reportViolate(String objectId, String objectType, long type, String detail, ResponseCallback<ReportViolateResponse> callback) { reportViolation(objectId, objectType, type, detail, callback); }
}
