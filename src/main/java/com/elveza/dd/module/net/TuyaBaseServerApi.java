/*
 * Holds the TuyaServer, default header map and Gson that the feature API classes share, along with
 * paging sizes. It also turns request objects into JSON bodies. Subclasses receive these through
 * the constructor and use the protected fields directly.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @describe 所有业务类继承的基类
 */
public class TuyaBaseServerApi {
    /**
     * 我的作品每页大小
     */
    public static final int DEFAULT_OPUS_SIZE = 20;
    /**
     * 默认分页大小
     */
    public static final int DEFAULT_PENDING_MEDLEY_SIZE = 20;

    public static final int DEFAULT_SIZE = 10;

    protected static final String DEFAULT_SORT = "default";

    protected static final int UNIQUE = 1;
    protected static final int NOT_UNIQUE = 0;


    /**
     * 默认推荐页大小
     */
    public static final int DEFAULT_NOTICE_PAGE_SIZE = 20;
    /**
     * 默认专题页大小
     */
    public static final int DEFAULT_HOT_TOPIC_SIZE = 20;
    /**
     * 默认专题页中作品大小
     */
    public static final int DEFAULT_TOPIC_OPUSES_SIZE = 30;



    /**
     * 名人榜页容量
     */
    public static final int DEFAULT_FAMOUS_RANK_SIZE = 30;
    /**
     * 默认搜索大小
     */
    public static final int DEFAULT_SEARCH_SIZE = 20;

    public static final int DEFAULT_ACTIVITY_PAGE_SIZE = 20;
    public static final int RANK_SIZE = 5;

    public static final int DEFAULT_TALENT_SCOUTER_PAGE_SIZE = 20;
    /**
     * 发现-音乐人公告每页最大容量
     */
    public static final int DEFAULT_MUSICIAN_PAGE_SIZE = 20;

    protected TuyaServer mServer;
    protected ConcurrentHashMap<String, String> mDDDefaultHeader;
    protected Gson mGson;

    public TuyaBaseServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader, Gson gson) {
        // The header map is stored by reference, so changes made to it elsewhere reach every later
        // request from this instance.
        mServer = server;
        mDDDefaultHeader = defaultHeader;
        mGson = gson;
    }

    /**
     * 创建普通的请求
     *
     * @param src 请求参数
     * @return 参数为null时返回null
     */
    protected RequestBody createCommonRequest(Object src) {
        // A null source yields a null body, which is passed on to the endpoint as is.
        if (src == null) {
            return null;
        }
        // Serializes with the injected Gson and labels the body as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mGson.toJson(src));
    }

    /**
     * 检查网络和Token是否正常，目前总是允许请求
     *
     * @return true可以进行网络请求
     */
    protected <T> boolean checkNetworkAndTokenMayInitToken(int tokenType, TuyaServerCommonCallback<T> callback) {
        // Ignores tokenType and callback and never blocks a request.
        return true;
    }
}
