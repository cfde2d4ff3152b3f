/*
 * Follower entry that inherits its follow code from Relation.
 */
package com.elveza.dd.data.entity;

public class Follower extends Relation {
    public long userId;
    public String userName;
    public String avatar;
    public String followingTime;
}
