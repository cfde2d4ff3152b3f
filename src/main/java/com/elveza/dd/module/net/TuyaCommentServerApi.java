/*
 * Comment endpoint group that so far only passes its server, header map and Gson on to
 * TuyaBaseServerApi.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

public class TuyaCommentServerApi extends TuyaBaseServerApi {

    public TuyaCommentServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader, Gson gson) {
        super(server, defaultHeader, gson);
    }



}
