/*
 * Animation timing constants. The login, register and other screen durations all alias
 * DEFAULT_ANIM_TIME, so changing it retimes each of them.
 */
package com.elveza.dd.constants;

public class AnimConstants {

    //默认开启动画的时间
    public static final int DEFAULT_ANIM_TIME = 500;

    // 家页面不断播放/暂停的动画
    public static final int DEFAULT_LOOP_ANIM_TIME = 1000;

    //LoginActivity相关动画
    public static final int LOGIN_ANIM_TIME = DEFAULT_ANIM_TIME;

    //RegisterActivity相关动画
    public static final int REGISTER_ANIM_TIME = DEFAULT_ANIM_TIME;

    /**
     * Also 500 via DEFAULT_ANIM_TIME, like the next one.
     */
    public static final int PARTICIPATE_ANIM_TIME = DEFAULT_ANIM_TIME;

    public static final int LOOK_FOR_PASSWORD_ANIM_TIME = DEFAULT_ANIM_TIME;

    //点赞、评论等item定位失败的情况下设置的值
    public static final int INVALID_POS = -10000;
}
