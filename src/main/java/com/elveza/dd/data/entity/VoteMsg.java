/*
 * Describes a vote notice with its verb, actors, action, target work and text template. parseList
 * builds these messages from the JSON content of Notices.
 */
package com.elveza.dd.data.entity;

import com.elveza.dd.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteMsg implements Serializable {

    public String verb;

    public int actorCount;

    public List<Author> actors;

    public Action action;

    public Target target;

    public String textTpl;

    /**
     * Parses each notice's content string as JSON into a VoteMsg. One try block wraps the whole
     * loop, so if one parse throws, the messages parsed before it are returned and the rest are
     * dropped. A null notices list throws before the try is reached.
     */
    public static List<VoteMsg> parseList(List<Notices> notices) {
        List<VoteMsg> msgs = new ArrayList<>(notices.size());
        try {
            for (int i = 0; i < notices.size(); i++) {
                msgs.add(JsonUtils.fromJson(notices.get(i).content, VoteMsg.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }

    public static class Target implements Serializable {
        public Author author;

        public long opusId;

        public String oupsName;

        public String staticCover;

        public int videoWidth;

        public int videoHeight;

    }

    public static class Action implements Serializable {

        public String likeTime;
    }
}
