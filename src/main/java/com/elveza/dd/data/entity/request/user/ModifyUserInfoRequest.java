/*
 * Holds a user's editable profile fields for a modify request, filled either from separate values
 * or by copying an existing UserInfo. The three constructors differ in which fields they set, and
 * any field a constructor leaves out keeps Java's default of null or 0.
 */
package com.elveza.dd.data.entity.request.user;

import com.elveza.dd.data.entity.UserInfo;

public class ModifyUserInfoRequest {
    public String userName;
    public String avatar;
    public String email;
    public long sex;
    public String area;
    public String birthday;
    public long emotionStatus;
    public String personalProfile;
    public String backgroundImageUrl;

    public ModifyUserInfoRequest(String userName, String avatar, String email, long sex, String area, String birthday, long emotionStatus, String personalProfile, String backgroundImageUrl) {
        this.userName = userName;
        this.avatar = avatar;
        this.email = email;
        this.sex = sex;
        this.area = area;
        this.birthday = birthday;
        this.emotionStatus = emotionStatus;
        this.personalProfile = personalProfile;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * Partial form: email, emotionStatus and backgroundImageUrl stay null or 0. Here
     * personalProfile comes before birthday, the reverse of the full constructor, so both are
     * Strings and swapped arguments still compile.
     */
    public ModifyUserInfoRequest(String userName, String avatar, long sex, String area, String personalProfile, String birthday) {
        this.userName = userName;
        this.avatar = avatar;
        this.sex = sex;
        this.area = area;
        this.personalProfile = personalProfile;
        this.birthday = birthday;
    }

    /**
     * Copies each field one at a time from userInfo, so a null userInfo throws
     * NullPointerException at the first read.
     */
    public ModifyUserInfoRequest(UserInfo userInfo) {
        userName = userInfo.userName;
        avatar = userInfo.avatar;
        email = userInfo.email;
        sex = userInfo.sex;
        area = userInfo.area;
        birthday = userInfo.birthday;
        emotionStatus = userInfo.emotionStatus;
        personalProfile = userInfo.personalProfile;
        backgroundImageUrl = userInfo.backgroundImageUrl;
    }
}
