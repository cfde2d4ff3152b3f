/*
 * Key strings for local preference storage: PREF_NAME names the preference file, and the others
 * name entries inside it. Saved data is found under the literals, not the Java names, so changing
 * a literal makes values already stored under the old key unreachable.
 */
package com.elveza.dd.constants;

public class PrefConstants {

    // common preference name
    public static final String PREF_NAME = "tuya_pref";

    // device login status
    public static final String PREF_DEVICE_LOGIN_STATUS = "device_login_status";

    // device_token
    public static final String PREF_LOGIN_DEVICE_TOKEN = "login_device_token";

    // user_token
    public static final String PREF_LOGIN_USER_TOKEN = "login_user_token";

    // user_info
    public static final String PREF_LOGIN_USER_INFO = "login_user_info";

    // 登录用户有没有关注人
    public static final String PREF_USER_HAS_FOLLOWING = "user_has_following";

    // login status
    public static final String PREF_LOGIN_STATUS = "login_status";

    // jump page status in shortcut icon
    public static final String PREF_PLAY_ICON_INFO = "play_icon_info";

    // to allow the login activity can make all the activities in it to finish,it's the flag that judging if there has a Activity vest.
    // InfinityUpdateActivity/DownloadActivity/LaunchActivity can be judged by this way.
    public static final String PREF_HOME_ACTIVITY_STATUS = "home_activity_status";

    // homepage singer info
    public static final String PREF_MALE_SINGER_INFO = "male_singer_info";

    /**
     * The literal keeps the spelling "mechine", and stored values are found only under that exact
     * string.
     */
    public static final String PREF_CURRENT_MECHINE_MAX_RECORD_VOLUME = "current_mechine_max_record_volume";

    /**
     * Unlike the other keys, this literal is camelCase, and lookups are case-sensitive.
     */
    public static final String PREF_BIND_PHONE_NUM = "bindPhoneNum";

    public static final String PREF_SAVE_FLOW = "save_flow";

    public static final String PREF_IGNORE_VERSION_CODE = "ignore_version_code";

    public static final String PREF_DEVICE_REGISTERED = "device_registered";

    /**
     * Login and logout times each use two separate keys, a plain one and a _ms one; writing one
     * leaves the other unchanged.
     */
    public static final String PREF_LOGIN_TIME = "login_time";

    public static final String PREF_LOGIN_TIME_MS = "login_time_ms";

    public static final String PREF_LOGOUT_TIME = "logout_time";

    public static final String PREF_LOGOUT_TIME_MS = "logout_time_ms";

    /**
     * This has the same literal as PREF_DEVICE_REGISTERED_TIME, and the _ms constant below matches
     * PREF_DEVICE_REGISTERED_TIME_MS, so both names read and write the same single entry.
     */
    public static final String PREF_DEVICE_LOGIN_TIME = "device_registered_time";

    public static final String PREF_DEVICE_LOGIN_TIME_MS = "device_registered_time_ms";

    public static final String PREF_USER_SIGNATURE = "signature";

    public static final String PREF_DEVICE_REGISTERED_TIME = "device_registered_time";

    public static final String PREF_DEVICE_REGISTERED_TIME_MS = "device_registered_time_ms";

    public static final String PREF_IS_SET_JPUSH_ALIAS_SUCCESS = "is_set_jpush_alias";

    public static final String PREF_IS_SET_JPUSH_TAG_SUCCESS = "is_set_jpush_alias";

    public static final String PREF_HAS_SHOWN_SWIPE_CHANGE_ACCOM_GUIDE = "has_shown_swipe_change_accom_guide";

    public static final String PREF_HAS_SHOWN_SING_FAST_GUIDE = "has_shown_sing_fast_guide";

    public static final String PREF_NOT_GOING_TO_SING_FAST_TIMES = "not_going_to_sing_fast_times";

    public static final String PREF_MUTE_IN_HOME = "mute_in_home";

    public static final String PREF_AUTO_PLAY_IN_HOME = "auto_play_in_home";

    /**
     * The device id has its own key, separate from the device token stored under
     * PREF_LOGIN_DEVICE_TOKEN.
     */
    public static final String PREF_DEVICE_ID = "device_id";

    // 是否需要自动登录，手机号注册时不需要，其他方式注册都需要
    public static final String PREF_AUTO_LOGIN_AFTER_REGISTER = "auto_login_after_register";

    // 是否要要上传作品的请求，如果用户上传作品时网络不好，或者其他原因，则需要稍后上传
    public static final String PREF_PUBLISH_OPUS_REQUEST = "publish_opus_request";
}
