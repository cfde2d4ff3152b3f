/*
 * Describes a talent scout as a Relation, which adds the inherited relation value. It also carries
 * profile fields and counts, with ranking and score kept as strings.
 */
package com.elveza.dd.data.entity;

public class TalentScouter extends Relation {
    public long userId;
    public String userName;
    public String avatar;
    public String ranking;
    //点歌数量
    public long scoutCount;
    //作品总数
    public long opusCount;
    //粉丝数目
    public long followerCount;
    //总友密值
    public String score;
    //0:男 1:女
    public long sex;

}
