/*
 * Blacklisted user entry; personalProfile starts as an empty string, not null.
 */
package com.elveza.dd.data.entity;

public class BlackListMember {
	public long userId;
	public String userName;
	public String avatar;
	public String blacklistTime;
	public String personalProfile = "";
}
