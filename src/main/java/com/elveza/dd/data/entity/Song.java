package com.elveza.dd.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every non-null referenced type (Author, Accompaniment, UserInfo, HotComment,
 * Share) must be serializable too, or writing a Song fails.
 */
public class Song extends BaseSong implements Serializable {

    /**
     * Keep this fixed; changing it breaks reading previously serialized songs.
     */
    private static final long serialVersionUID = 4904941046936706807L;

    //圈子信息数据
    public String commentText; //评论文本
    public long       commentId;  //评论id
    public long       activityId; //活动id
    public String    commentTime; //评论时间

    public int useCount;//使用次数

    public long isScore;

    public List<HotComment> comment;

    public String shareTime;//分享时间

    public List<UserInfo> joins;// 参加该活动的用户列表

    /**
     * 1.引导/导航页选中的风格标签风格标签筛选后的歌曲列表
     */
    public String genre; //歌曲风格

    /**
     * 1.主页中平台推荐的歌曲标签
     * 2.个人中心歌曲分享时使用该字段, 表示陪唱和清唱 {CHORUS, ALONE}
     */
    public String category;//歌曲标签

    public String lyric; //歌词
    public String musicName;
    public int creativeStatus;//0作品不可编辑，1可编辑
    public String nasWavDirectory;//wav目录
    public String musicWavSize; //wav文件大小

    public int ranking;
    public String rank;
    /**
     * 1.个人中心作品显示的排名
     */
    public int dayRanking;
    public int weekRanking;
    public String accompanimentName; //音乐名称
    public Accompaniment accom;

    public String ossWavUrl;     //阿里云地址

    /** 是否是 喜爱/取消喜爱 状态*/
    public int isLiked;

    public String commentCount; // 评论数量

    public List<String> recommendTags; // 用户推荐时添加的标签(已废弃, 新的标签字段统一在 tags中返回)
    public List<String> rankingTag;

    public String recommendTime; // 用户推荐时间, 作品为推荐时间是unix时间戳 (ms)

    public String shareReason; //推荐语
    public String shareHtmlUrl;
    public int shareId; //分享id
    public String likeCount; //点赞数量
    public String listenCount; //听歌数量

    /**
     * isPlay, isReady and expand start false in every new instance.
     * Page.createSongsFromPageDataBlock never sets them.
     */
    public boolean isPlay = false; //当前播放状态

    public boolean isReady = false; // 当前播放器状态

    public int isDeleted;//是否删除

    public String url;

    public int songDuration;

    /**
     * 1.推荐页推荐好歌
     * 2.个人中心分享歌曲
     * 3.师傅的徒弟列表
     * 0-流畅的非夹唱; 1-带夹唱的; 2-很烂的
     */
    public int status;

    public String publishTime; //音乐发布时间
    public String createTime;

    /**
     * A Song may nest another Song as target, so object graphs can be several levels deep.
     */
    public Song target;
    public Share share;
    public String songUrl; //音乐地址

    public String attach; //是否是全民好歌殿堂作品

    public List<String> tags; // 用户推荐时添加的标签, 统一使用这个字段

    public String shareCount; //分享数量
    public String collectCount; //收藏数量
    public List<Author> participant;
    public int isTalentShare ;//是否推荐星探 0:没有推荐 >0:已经推荐
    public int canTalentShare; //创建时间+7天

    public int isCollected; // 0:未收藏 1: 已收藏
    public String againUpload;// 重新上传标识 1 表示可以重新上传
    public int score;

    /**
     * Not static, so each Share holds a reference to its enclosing Song.
     */
    public class Share implements Serializable {
        public long shareId;
        public String content;
        public String targetUrl;
        public String targetChannel;
    }

    // 当前歌曲对应的歌词是否被展开, 用于用户信息卡片中播放列表歌词点击展开
    public boolean expand = false;
}
