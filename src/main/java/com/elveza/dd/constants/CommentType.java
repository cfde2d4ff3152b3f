/*
 * String tags naming comment categories: hot, newest and audio.
 */
package com.elveza.dd.constants;

/**
 * 功效：评论类型的常量
 */

public class CommentType {

    public static final String HOT = "hot";

    public static final String NEWEST = "newest";

    public static final String AUDIO = "audio";
}
