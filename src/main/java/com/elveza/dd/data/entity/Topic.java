/*
 * Serializable discussion topic with an id, name, content, comment and participant counts, the
 * works it mentions and its author.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {
    private static final long serialVersionUID = 5440734494197517936L;

    public long id;//话题id

    public String name;//话题名称

    public String content;//话题内容

    //总评论数
    public int count;

    //参与人数
    public int participantCount;

    //话题内容中的作品
    public List<Opus> opus;

    // 用户资料
    public Author user;

    /**
     * Sets only id, name, content and count. participantCount stays 0, and opus and user stay
     * null.
     */
    public Topic(long id, String name, String content, int count) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.count = count;
    }

    public Topic() {
    }
}
