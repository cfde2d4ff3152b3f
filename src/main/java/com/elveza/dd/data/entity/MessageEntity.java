/*
 * Generic notification message decoded from JSON by one shared Gson instance; it holds the actors,
 * a song target and an action carrying per-event times and ids.
 */
package com.elveza.dd.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageEntity implements Serializable {

    private static final long serialVersionUID = -1149839324536387103L;
    /** 需要的 User 有：userId、userName、avatar、gender */
    public ArrayList<Author> actors;

    public int actorCount;

    // targer如果没有用，不必生成field；否则先修改User
    public Song target;

    public Action action;

    /**
     * Action is a non-static inner class, so creating one in code needs an enclosing
     * MessageEntity, and Java serialization of an Action also writes that enclosing instance.
     */
    public class Action implements Serializable {
        private static final long serialVersionUID = 9085811912285526266L;

        /** 点赞时间 */
        public String likeTime;
        /** 转发时间 */
        public String shareTime;
        /** 关注时间 */
        public String followTime;
        public long songId;
        /** 时间（其实已经传了时间戳，appendix中的就有创作时间、评论时间等），作品名 */
        public String time;
        public long commentId;
        public String commentText;
        public String commentTime;
        public String attach;//转发信息
    }

    /** 需要web生成类 */
    public String textTpl;

    static Gson gson = new Gson();

    /**
     * Returns null for malformed JSON, because the parse error is caught and only printed, and
     * also for null or empty input, so callers must check for null.
     */
    public static MessageEntity constructFromJson(String string) {
        MessageEntity entity = null;
        try {
            entity = gson.fromJson(string, MessageEntity.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
