package com.elveza.dd.constants;

/**
 * 功效：一些控制登录流程要用到的常量
 */

public class LoginConstants {
    /**
     * 密码登录
     */
    public static final int TYPE_LOGIN = 0;
    /**
     * 用户注册
     */
    public static final int TYPE_REGISTER = 1;
    /**
     * 设置新密码
     */
    public static final int TYPE_FORGET_PASS = 2;
    /**
     * 短信登录
     */
    public static final int TYPE_SMS_LOGIN = 3;
}
