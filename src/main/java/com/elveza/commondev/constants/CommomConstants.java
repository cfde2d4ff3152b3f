/*
 * Shared constants: integer codes for third-party share targets and login providers, plus string
 * keys naming those providers.
 */
package com.elveza.commondev.constants;

public class CommomConstants {
    public static final String EMPTY_STRING = "";

    // 第三方分享的类型常量
    public static final int SHARE_TYPE_WEIXIN          = 0;
    public static final int SHARE_TYPE_WEIXIN_MOMENT   = 1;
    public static final int SHARE_TYPE_QQ              = 2;
    public static final int SHARE_TYPE_QZONE           = 3;
    public static final int SHARE_TYPE_WEIBO           = 4;

    // 第三方登录的类型常量
    public static final int THIRD_PARTY_TYPE_QQ         = 0;
    public static final int THIRD_PARTY_TYPE_WEIXIN     = 1;
    public static final int THIRD_PARTY_TYPE_WEIBO      = 2;

    // 第三方登录的类型String常量
    public static final String THIRD_PARTY_TYPE_QQ_STRING           = "qq";
    public static final String THIRD_PARTY_TYPE_WEIXIN_STRING       = "weixin";
    public static final String THIRD_PARTY_TYPE_WEIXIN_MOMENT_STRING      = "weixinMoments";
    public static final String THIRD_PARTY_TYPE_QZONE_STRING        = "Qzone";
    public static final String THIRD_PARTY_TYPE_WEIBO_STRING        = "weibo";

    public static final String TENCENT_SCOPE_ALL        = "all";
}
