package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GetRequest: a GET with its own and OkGo's common headers and query parameters.
 */
public class GetRequest<T> {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Request build() {
        OkGo okGo = OkGo.getInstance();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        Map<String, String> allParams = new LinkedHashMap<>(okGo.getCommonParams().urlParamsMap);
        // Each name holds one value here, while OkGo's parameter maps keep a list of values per
        // name.
        allParams.putAll(params);
        for (Map.Entry<String, String> param : allParams.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        Map<String, String> allHeaders = new LinkedHashMap<>(okGo.getCommonHeaders().headersMap);
        allHeaders.putAll(headers);
        for (Map.Entry<String, String> header : allHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
