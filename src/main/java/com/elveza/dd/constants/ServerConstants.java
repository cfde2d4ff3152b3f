/*
 * Server endpoints and response conventions: each API URL is hostname plus a relative path,
 * replies carry a status field named by code and a msg field named by message, and OK marks
 * success. channel refers to hostname through the qualified ServerConstants.hostname because
 * hostname is declared later. A simple-name forward reference would not compile, and since
 * hostname is a compile-time constant, its value is already set there.
 */
package com.elveza.dd.constants;

public class ServerConstants {

    // 线上域名
    public static final String OFFICIAL_URL = "http://official.example/";

    public static final String endpoint = "";

    public static final String METHOD = "method";
    public static final String URL = "url";
    public static final String GET = "GET";
    public static final String POST = "POST";


    // 友盟统计渠道
    public static final String channel = ServerConstants.hostname + "v1.2/statis/channel";

    // 服务协议地址
    public static final String USER_AGREEMENT_URL = "http://203.0.113.10:7070/agreement.html";

    public static final int TYPE_DEVICE_TOKEN = 0;
    public static final int TYPE_USER_TOKEN = 1;

    /**
     * unlogin equals the status inside ERRORSESSIONTIME below.
     */
    public static final String unlogin = "403";


    /**
     * Canned replies use the msg and status keys named by message and code, and the status
     * "exception" here matches the exception constant. Because the keys are in single quotes, they
     * need a lenient JSON parser.
     */
    public static final String ERROR = "{'msg':'服务端网络异常','status':'exception'}";

    public static final String ERRORSESSIONTIME = "{'msg':'登录超时','status':'403'}";

    public static final String exception = "exception";

    public static final String code = "status";

    /**
     * Status values are strings, so compare with OK.equals(status) rather than as numbers.
     */
    public static final String OK = "0";

    public static final String message = "msg";

    public static final String pushTag = "prod";
    ///////////////////////////////////////////////////////////////////////////
    // 线上
    ///////////////////////////////////////////////////////////////////////////

    public static final String hostname = "https://api.example/";


    // activities
    public static final String activities = hostname + "activitys";

    // 评论
    public static final String comment = hostname + "song/comment";


    // 关注
    public static final String focus = hostname + "user/focus";

    /**
     * Paths have no leading slash because hostname already ends with one.
     */
    public static final String share = hostname + "user/share";
    // homepage
    public static final String homepage = hostname + "homepage";

    public static final String blacklist = hostname + "user/blacklist";

    public static final String cancelFocus = hostname + "user/cancelFocus";

    // 靠近我
    public static final String near = hostname + "near";
    // 主题
    public static final String theme = hostname + "theme";
    // 注册
    public static final String register = hostname + "register";
    // 登陆
    public static final String login = hostname + "user/login";
    public static final String user = hostname + "user";

    public static final String followed = hostname + "user/followed";

    // 拿配置
    public static final String config = hostname + "config";

    public static final String dynamics = hostname + "dynamics";

    public static final String modifyUserInfo = hostname + "modifyUserInfo";

    //子评论列表
    public static final String reply = hostname + "subComments";

}
