/*
 * Notice whose content string holds the JSON that the message classes' parseList methods decode.
 */
package com.elveza.dd.data.entity;

public class Notices {
	public long noticeId;
	public String createTime;
	public String content;
	public String verb;
	/** 未读条数 */
    public long unread;
}
