package com.elveza.dd.data.entity;

import java.util.List;

/**
 * type and verb are free strings. The values listed in the comments are not enforced.
 */
public class Feed {
    public String id;
    public String type;  //OPUS, SONG
    public String verb;  //支持 FRESH_JOIN / FRESH_PUBLISH / FRESH_NOTICE / FRESH_REMIND / USER_SHARE
    /**
     * 发布：FRESH_PUBLISH
     * 取消：FRESH_CANCEL
     * 参与：FRESH_JOIN
     * 退出：FRESH_EXIT
     * 应援：FRESH_CHEER
     * 作废：FRESH_DENY/FRESH_CANT
     * 邀请：FRESH_INVITE
     * 推荐：FRESH_RECOMMEND
     * 推荐撤下：FRESH_UNRECOMMEND
     */
    public List<Author> actors;
    public FeedTarget target;
    /** 时间、作品名 */
    public FeedAction action;
}
