/*
 * Serializable highlighted comment; the empty constructor leaves every field at its default, and
 * the other one sets all four, taking author before likeCount.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class HotComment implements Serializable {
	private static final long serialVersionUID = -5874981871049540372L;
	public String commentText;
	public String commentTime;
	public int likeCount;
	public Author author;

    public HotComment(String commentText, String commentTime, Author author, int likeCount) {
        this.commentText = commentText;
        this.commentTime = commentTime;
        this.author = author;
        this.likeCount = likeCount;
    }
    public HotComment() {
    }
}
