package com.elveza.dd.constants;

/**
 * 功效：有关友盟事件统计上报参数的常量
 */
public class MobclickConstants {
    /**
     * 跳转来源
     */
    public static final String JUMP_SOURCE = "jump_source";

    /**
     * 用户页面停留时间
     */
    public static final String STAY_TIME = "stay_time";
}
