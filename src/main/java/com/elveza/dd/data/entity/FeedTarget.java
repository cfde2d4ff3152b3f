/*
 * Target of a feed item, holding its author, work and comment list.
 */
package com.elveza.dd.data.entity;

import java.util.List;

public class FeedTarget {
    public String id;
    public String createTime;   // 暂不使用
    public String updateTime;   // 暂不使用
    public Author author;
    public Opus opus;   //作品id,作品类型,作品名
    public List<Comment> comment;
}
