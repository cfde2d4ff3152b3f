/*
 * Serializable comment tree: each comment holds content pieces, its author, nested replies and the
 * comment it answers.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
	private static final long serialVersionUID = -6136092903599080273L;
	public long commentId;
	public List<Content> content;
	public String createTime;
	public int likeCount;
	public int isLiked;
	public Author author;
	public List<Comment> replys;
	public int replyCount;
	public Comment replyTo;
	public int status;


	public static class Content implements Serializable {
		private static final long serialVersionUID = 8846660447852526091L;
		/**
		 * Defaults to 1 when JSON omits the field, because the implicit no-argument constructor
		 * runs this initializer before Gson fills the other fields.
		 */
		public int type = 1;       //文字或链接
		public String text;
		public String url;
		public Long accomId;        //伴奏id(@的伴奏)
		public String backgroundUrl; //背景
	}


}
