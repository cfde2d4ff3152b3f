/*
 * Holds the Retrofit service, header map and Gson that each endpoint group passes to its calls,
 * and turns request objects into JSON bodies.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseApi {

    protected ApiService service;
    protected ConcurrentHashMap<String, String> headers;
    protected Gson gson;

    public BaseApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        this.service = apiService;
        this.headers = headers;
        this.gson = gson;
    }

    /**
     * Null input gives a null body; any other object is serialized with the shared Gson as UTF-8
     * JSON.
     */
    protected RequestBody toRequestBody(Object obj) {
        return obj == null ? null : RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(obj));
    }
}
