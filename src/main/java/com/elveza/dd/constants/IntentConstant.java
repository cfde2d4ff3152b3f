/*
 * Intent action names, comment change-type codes and short key strings.
 */
package com.elveza.dd.constants;

public class IntentConstant {
    public static final String ACTION_COMMENT_CHANGE = "ACTION_COMMENT_CHANGE";
    /**
     * Only ACTION_JUMP is package-qualified; the other actions are bare names, and action matching
     * is exact, so they must be used exactly as written.
     */
    public static final String ACTION_JUMP = "com.elveza.dd.ACTION_JUMP";
    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";
    public static final String ACTION_USER_INFO_CHANGE = "ACTION_USER_INFO_CHANGE";
    public static final String ACTION_UNREAD_MSG_CHANGE = "ACTION_UNREAD_MSG_CHANGE";
    public static final String ACTION_USER_OPUS_CHANGE = "ACTION_USER_OPUS_CHANGE";

    //评论改变类型常量
    public static final int TYPE_DEL = -1;
    /**
     * Change types are -1 delete, 1 add and 2 update; 0 is not a defined type here.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_UPDATE = 2;

    /**
     * Each key string equals its constant's name; for example, BEAN is "BEAN".
     */
    public static final String DEFAULT = "DEFAULT";
    public static final String BEAN = "BEAN";
    public static final String LIST = "LIST";
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";
    public static final String TEXT = "TEXT";
    public static final String URL = "URL";
}
