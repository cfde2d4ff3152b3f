/*
 * User summary that extends Relation, so each author also carries the follow code that
 * RelationUtils reads, alongside name, avatar, sex and counts.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class Author extends Relation implements Serializable {
	private static final long serialVersionUID = 2945862784812791683L;

	public Author(long userId, String userName, String avatar, int sex) {
		this.userId = userId;
		this.userName = userName;
		this.avatar = avatar;
		this.sex = sex;
	}

	public long userId;
	public String userName;
	public String avatar;
	public String level;
	public long ranking; // 获赞数
	public int sex;
	public int fansCount;
	public int opusCount;

}
