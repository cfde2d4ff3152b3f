/*
 * Defines numeric action codes, one per kind of notification or social event, such as likes,
 * collections, rankings, invitations, comments, cheering and follows. The leading digits group
 * related events. Codes 1001xx cover a user's own works, 1002xx cover works the user started,
 * 1004xx and 1005xx cover works the user accepted, and 2001xx to 2099xx cover cheering, songs,
 * lyrics, scores, likes and follows. Code3001001 has seven digits where the others have six, so
 * compare codes as whole numbers rather than by prefix.
 */
package com.elveza.dd.constants;

/**
 * Every constant is a boxed Long, not a primitive. Compare codes with equals or after unboxing,
 * because == between two Long objects tests identity, and Long.valueOf is only guaranteed to cache
 * values from -128 to 127, far below these codes.
 */
public class ActionCodes {
    /** 呼唤你作品 */
    public static final Long  Code100101 = 100101L;
    /** 有人喜欢你的作品 */
    public static final Long  Code100102 = 100102L;
    /** 收藏你的作品 */
    public static final Long  Code100103 = 100103L;
    /** 作品曝光周榜 */
    public static final Long  Code100104 = 100104L;
    /** 作品曝光日榜 */
    public static final Long  Code100105 = 100105L;
    /** 接受邀请作品被录制 */
    public static final Long  Code100106 = 100106L;
    /** 你发起的作品台词落后了 */
    public static final Long  Code100107 = 100107L;
    /**  上热门推荐 */
    public static final Long  Code100108 = 100108L;
    /**  作品排队通知 */
    public static final Long  Code100109 = 100109L;
    /** 发起作品被拒绝推荐 */
    public static final Long  Code100201 = 100201L;
    /** 发起作品被人拒绝 */
    public static final Long  Code100202 = 100202L;
    /** 发起作品被取消 */
    public static final Long  Code100203 = 100203L;
    /** 发起作品参与录音超时 */
    public static final Long  Code100204 = 100204L;
    /** 参与作品被踢出 */
    public static final Long  Code100205 = 100205L;
    /** 作品没加入排队 */
    public static final Long  Code100206 = 100206L;
    /** 作品被台词问题标记 */
    public static final Long  Code100207 = 100207L;
    /** 参与作品被退出推荐 */
    public static final Long  Code100208 = 100208L;
    /** 接受作品被人拒绝 */
    public static final Long  Code100401 = 100401L;
    /** 接受被取消 */
    public static final Long  Code100402 = 100402L;
    /** 接受作品被踢出 */
    public static final Long  Code100403 = 100403L;
    /** 拒绝接受作品 */
    public static final Long  Code100404 = 100404L;
    /** 接受作品去推荐 */
    public static final Long  Code100405 = 100405L;
    /** 接受作品超时 */
    public static final Long  Code100406 = 100406L;
    /** 接受作品被取消推荐 */
    public static final Long  Code100407 = 100407L;
    /** 接受作品被台词问题标记 */
    public static final Long  Code100408 = 100408L;
    /** 接受作品定为推荐 */
    public static final Long  Code100409 = 100409L;
    /**
     * Code100410 has no description; by number it sits in the 1004xx accepted-work group, right
     * after Code100409.
     */
    public static final Long  Code100410 = 100410L;
    /** 接受作品至上台词之页面 */
    public static final Long  Code100501 = 100501L;
    /** 应援作品 */
    public static final Long  Code200101 = 200101L;
    /** 应援作品评论 */
    public static final Long  Code200102 = 200102L;
    /** 应援用户 */
    public static final Long  Code200201 = 200201L;
    /** 你的歌曲被翻唱 */
    public static final Long  Code200301 = 200301L;
    /** 你的歌曲被分享 */
    public static final Long  Code200401 = 200401L;
    /** 你的歌曲被喜欢 */
    public static final Long  Code200501 = 200501L;
    /** 你的歌词被喜欢 */
    public static final Long  Code200502 = 200502L;
    /** 你的歌词有新评论 */
    public static final Long  Code200601 = 200601L;
    /** 你的乐谱有新评论 */
    public static final Long  Code200602 = 200602L;
    /** 你的歌词被评论 */
    public static final Long  Code200603 = 200603L;
    /** 你的乐谱被评论 */
    public static final Long  Code200604 = 200604L;
    /** 动态评论时间格式 */
    public static final Long  Code200605 = 200605L;
    /** 喜欢了你的作品 */
    public static final Long  Code200701 = 200701L;
    /** 喜欢了的你的作品评论 */
    public static final Long  Code200702 = 200702L;
    /** 收藏了你的作品 */
    public static final Long  Code200703 = 200703L;
    /** 翻唱了你的作品 */
    public static final Long  Code200704 = 200704L;
    /** 发推你的作品 */
    public static final Long  Code200705 = 200705L;
    /** 关注你 */
    public static final Long  Code200706 = 200706L;
    /** 关注你的用户社交消息动作Code */
    public static final Long  Code209901 = 209901L;
    /** 应援成功 */
    public static final Long  Code3001001 = 3001001L;
}
