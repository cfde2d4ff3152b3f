/*
 * Models a pushed message as a verb plus a data object carrying text, links, an author, song and
 * activity ids, a creation time and an unread count. constructFromJson parses a JSON string into
 * this shape with Gson.
 */
package com.elveza.dd.data.entity.response.notification;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.elveza.dd.data.entity.Author;

public class PushResponse {
    public String verb;
    public Data data;
    public class Data{
        public String description;
        public String image;
        public int unreadCount;
        public String type;
        public String url;
        public Author author;
        public String songName;
        public long songId;
        public String createTime;
        public long activityId;
    }

    /**
     * A fresh Gson is built on each call, and a JsonParseException is printed and becomes a null
     * return, so callers must check for null.
     */
    public static PushResponse constructFromJson(String jsonStr){
        Gson gson = new Gson();
        PushResponse response;
        try {
            response = gson.fromJson(jsonStr, PushResponse.class);
        } catch (JsonParseException e){
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
