/*
 * Pairs a user id with the int follow status passed to its constructor.
 */
package com.elveza.dd.ui.test;

/**
 * 修改关注状态返回事件
 */
public class FollowResult {
    public int isFollowed;
    public long userId;
    public FollowResult(int status, long userId){
        this.isFollowed = status;
        this.userId = userId;
    }
}
