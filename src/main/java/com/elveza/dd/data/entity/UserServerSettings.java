/*
 * Holds six user settings for flow play, comment board privacy and four kinds of push notice, each
 * as a long code. All six are set once through the constructor.
 */
package com.elveza.dd.data.entity;

public class UserServerSettings {

    public long flowPlaySettings; // 1K:打开  2K: 关闭

    public long commentBoardPrivacySettings; // 1K:公开 2K: 不公开

    public long pushSystemNoticeSettings; // 1K:允许 2K: 不允许

    public long pushCommentNoticeSettings;// 1K:允许 2K: 不允许

    public long pushLikeNoticeSettings;// 1K:允许 2K: 不允许

    public long pushCommentBoardNoticeSettings; // 1K:允许 2K: 不允许

    /**
     * Every argument is a long and they are matched by position, so swapping two still compiles.
     * Pass them in order: flow play, comment board privacy, then system, comment, like and comment
     * board push.
     */
    public UserServerSettings(long flowPlaySettings, long commentBoardPrivacySettings, long pushSystemNoticeSettings, long pushCommentNoticeSettings, long pushLikeNoticeSettings, long pushCommentBoardNoticeSettings) {
        this.flowPlaySettings = flowPlaySettings;
        this.commentBoardPrivacySettings = commentBoardPrivacySettings;
        this.pushSystemNoticeSettings = pushSystemNoticeSettings;
        this.pushCommentNoticeSettings = pushCommentNoticeSettings;
        this.pushLikeNoticeSettings = pushLikeNoticeSettings;
        this.pushCommentBoardNoticeSettings = pushCommentBoardNoticeSettings;
    }

}
