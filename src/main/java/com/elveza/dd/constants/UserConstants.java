/*
 * User constants: gender as an int code with a string form, the SMS code retry interval, and
 * violation-type strings.
 */
package com.elveza.dd.constants;

/**
 * 功效: 一些跟用户相关的常量(如性别)
 */

public class UserConstants {
    /**
     * The int and string forms pair by gender: 1 with "male" and 2 with "female".
     */
    public static final int MALE = 1;

    public static final String MALE_STR = "male";

    public static final int FEMALE = 2;

    public static final String FEMALE_STR = "female";

    //60秒作为获取短信验证码的间隔时间
    public static final int GET_SMS_CODE_INTERVAL = 60 * 1000;

    public static final String VIOLATE_TYPE_SONG = "song";
    public static final String VIOLATE_TYPE_COMMENT = "comment";
    public static final String VIOLATE_TYPE_USER = "user";
}
