/*
 * Holds unread counts for comments, likes and follows.
 */
package com.elveza.dd.data.entity;

public class UnreadCount {
    public int comment;

    public int like;

    public int follow;

    public int r; // 废弃字段,请使用comment字段来展示新的回复数量
}
