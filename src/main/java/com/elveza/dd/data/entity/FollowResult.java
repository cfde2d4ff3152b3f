/*
 * Pairs a user id with its follow flag stored as an int.
 */
package com.elveza.dd.data.entity;

// 关注与否
public class FollowResult {

    public int isFollowed;

    public long userId;

    public FollowResult(int isFollowed, long userId) {
        this.isFollowed = isFollowed;
        this.userId = userId;
    }
}
