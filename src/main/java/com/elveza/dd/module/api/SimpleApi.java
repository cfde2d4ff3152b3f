/*
 * A concrete BaseApi with no endpoints of its own; it holds only the service, headers and Gson
 * given to its constructor.
 */
package com.elveza.dd.module.api;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleApi extends BaseApi {
    public SimpleApi(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(apiService, headers, gson);
    }
}
