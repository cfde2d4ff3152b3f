/*
 * Wraps comment text with a list of attachments and converts it to and from JSON through one
 * shared Gson instance. Parsing falls back to plain text: input that is not a JSON object still
 * yields an entity whose content is the raw string and whose attachment list is null.
 */
package com.elveza.dd.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.List;

public class CommentAttachEntity implements Serializable {
    private static final long serialVersionUID = 3157967261865295720L;
    public static class Attach implements Serializable {
        private static final long serialVersionUID = -8632911031697367177L;
        public String content;
        public String type;
        public String url;
        public String backgroundUrl;
        public String title;     //只针对小说类；

        public Attach(String content, String type, String url, String backgroundUrl, String title) {
            this.content = content;
            this.type = type;
            this.url = url;
            this.backgroundUrl = backgroundUrl;
            this.title = title;
        }
    }
    public String content;
    public List<Attach> res;
    public CommentAttachEntity(String content, List<Attach> iRes) {
        this.content = content;
        this.res = iRes;
    }
    /**
     * Shared by both static methods instead of being created per call.
     */
    static Gson gson = new Gson();
    public static String beanToJSONString(CommentAttachEntity entity){
        return gson.toJson(entity);
    }
    /**
     * JsonSyntaxException extends JsonParseException, so malformed text or a bare JSON string
     * takes the fallback, while null or empty input makes fromJson return null instead of
     * throwing.
     */
    public static CommentAttachEntity constructFromJson(String string){
        CommentAttachEntity entity;
        try {
            entity =  gson.fromJson(string , CommentAttachEntity.class);
        }catch (JsonParseException e) {
            entity = new CommentAttachEntity(string, null);
        }
        return entity;
    }
}
