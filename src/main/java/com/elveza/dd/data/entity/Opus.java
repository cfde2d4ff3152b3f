/*
 * Full work record that extends BaseOpus with counts, media URLs, ranking, sharing, comment and
 * participant data, plus flags for playback, readiness and expansion. isMute is its only transient
 * field, so it is the only instance state left out of serialization.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;
import java.util.List;

public class Opus extends BaseOpus implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized Opus objects readable as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = -3925404634108662537L;

    public boolean isPlay = false;
    public boolean isReady = false;
    public boolean expand = false; //伴奏是否展开
    /**
     * Being transient, isMute is dropped by Java serialization and comes back false after
     * deserialization; Gson also skips transient fields by default.
     */
    public transient boolean isMute;
    public int isDeleted;
    public int isLiked;
    public int likeCount;
    public int collectCount;
    public int shareCount;
    public int status;// 0 私密 1 公开
    public int publicStatus;// 0 私密 1 公开
    public int commentCount;
    public String attach;//转发信息
    public String shareTime;
    public String createTime;
    public String publishTime;
    public String url;
    public String genre;    //歌曲风格
    public String musicName;    //播放音乐名称
    public String lyric;
    public int useCount; //草稿箱作品使用次数
    public int opusDuration;    //作品时长
    public String opusUrl;
    public int videoHeight;
    public int videoWidth;
    public long activityId;
    public Topic topic;
    public int shareId;    //是否转发，非０已转发
    public String recommendTime;
    public String shareHtmlUrl;    //转发H5
    public String shareReason;    //转发信息
    public String accompanimentName;
    public int canTalentShare;  //是否可取消才华推荐(转发D)
    public int isTalentShare;
    public long commentId; //翻唱或转发的歌曲id
    public String ossWavUrl;
    /** 伴奏解锁(歌姬) */
    public Accompaniment accom;

    public String rank;
    /** 排名述语 */
    public List<String> rankingTag;
    public int ranking;
    public int dayRanking;
    public int weekRanking;
    public int watchCount; //浏览量
    /** 作品推荐标签 */
    public List<String> recommendTags;
    /** 歌姬转发 */
    public Song.Share share;
    /** 合拍原唱 */
    public Song target;
    /**
     * 创作状态
     * 0:已发布，1:草稿库，2:待录制&接受中， 3:待混音（不展示），4:待发布
     */
    public int creativeStatus;
    public String musicWavSize;    //无损伴奏音频文件大小(字节)

    /***评论信息******************START*******************/
    public String commentTime;    //评论时间
    public String commentText;    //评论信息
    /***评论信息******************END*******************/

    public List<String> tags;
    /** 申请参与参加作品用 */
    public List<UserInfo> joins;
    public List<Author> participant;
    public List<HotComment> comment;
    /**
     * This inner Share class is separate from the Song.Share type declared by the share field, so
     * share is never deserialized into this class.
     */
    public class Share {
        public long shareId;
        public String targetUrl;
        public String content;
        public String targetChannel;
    }

}
