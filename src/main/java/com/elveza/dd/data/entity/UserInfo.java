/*
 * Holds a user's profile and counts on top of Relation. It remembers the previous avatar and
 * background image URL, so the setters can skip unchanged values and the shouldUpdate checks can
 * compare a server URL with the one that was replaced.
 */
package com.elveza.dd.data.entity;

import com.elveza.commondev.utils.StringUtils;

import java.io.Serializable;

public class UserInfo extends Relation implements Serializable {
    private static final long serialVersionUID = 4441981046759233663L;
    // 用户Id
    public long userId;
    // 用户昵称
    public String userName;
    // 用户性别: 0:女, 1:男
    public Integer sex;
    public String avatar;
    // 升华级别
    public String level;
    //荣誉等级
    public String honorLevel;
    //伴奏积分
    public String accomPoints;
    // 个人简介
    public String personalProfile = "";
    // 生日
    public String birthday;
    // 地区
    public String area;
    // 关注数
    public Integer followedCount = 0;
    // 粉丝数
    public Integer fansCount = 0;
    // 点赞数
    public Integer likeCount = 0;
    // 发表公开作品数
    public Integer publicOpusCount = 0;
    // 发表私有作品数
    public Integer privateOpusCount = 0;
    // 喜爱作品数
    public Integer likeOpusCount = 0;

    //快唱数量
    public Integer fastSongCount = 0;

    public Integer emotionStatus;

    public String phoneNumber;
    public String email;

    public Integer isBlacklist = 0;// 是否被用户拉黑的标志位 1 在黑名单中

    public String backgroundImageUrl; // 背景图 ul

    public String previousBackgroundImageUrl; // 上一次的背景图url
    /**
     * Only a changed value is stored, and the old one moves to previousBackgroundImageUrl. Setting
     * "a" and then "b" leaves current "b" and previous "a". Setting "b" again changes nothing, so
     * the previous value is not lost.
     */
    public void setBackgroundImageUrl(String backgroundImageUrl) {
        if (!StringUtils.isEqual(this.backgroundImageUrl, backgroundImageUrl)) {
            previousBackgroundImageUrl = this.backgroundImageUrl;
            this.backgroundImageUrl = backgroundImageUrl;
        }
    }

    // 判断服务器给的背景图url是不是表示要更新背景图
    public boolean shouldUpdateBackgroundImageUrl(String url) {
        // Compares with the replaced URL, not the current one. After setting "a" and then "b",
        // this returns true for "b" and false for "a".
        return !StringUtils.isEqual(previousBackgroundImageUrl, url);
    }

    public String previousAvatar;

    /**
     * Works like setBackgroundImageUrl: an equal value leaves both avatar and previousAvatar
     * untouched.
     */
    public void setAvatar(String avatar) {
        // 如果avatar值相等, 则不用更新, 避免头像重复加载
        if (!StringUtils.isEqual(avatar, this.avatar)) {
            previousAvatar = this.avatar;
            this.avatar = avatar;
        }
    }

    // 判断服务器给的头像url是不是表示要更新头像
    public boolean shouldUpdateAvatar(String url) {
        // After setAvatar("x") and then setAvatar("y"), shouldUpdateAvatar("y") is true and
        // shouldUpdateAvatar("x") is false.
        return !StringUtils.isEqual(url, previousAvatar);
    }

    /**
     * Null and zero both count as no works. With publicOpusCount null and privateOpusCount 0 this
     * returns true; one private work makes it false.
     */
    public boolean hasNoOpus() {
        boolean hasNoPublicOpus = (publicOpusCount == null || publicOpusCount == 0);
        boolean hasNoPrivateOpus = (privateOpusCount == null || privateOpusCount == 0);
        return hasNoPublicOpus && hasNoPrivateOpus;
    }

    @Override
    public String toString() {
        // Prints only the user id and level; userId 42 with a null level gives "42 null".
        return userId + " " + level;
    }
}
