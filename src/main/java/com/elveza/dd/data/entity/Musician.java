/*
 * Entry in a follow list. It inherits its follow code from Relation and adds counts plus display
 * strings for grade, ranking and score.
 */
package com.elveza.dd.data.entity;

//关注列表用
public class Musician extends Relation {
	/** 个人信息中含更多信息，这里简化，其他需要上传更多方法另加 */
	public long userId;
	public String userName;
	public String avatar;
    public long scoutCount;
    public long followerCount;
    public long opusCount;
    public long sex;
	/** 等级（认证Lv*），最后显示 */
    public String gradeText;
    /** 排行，最后显示（成为认证），无排名显示--*/
    public String ranking;
    /** 歌姬/原唱分，前面显示 */
    public String score;
}
