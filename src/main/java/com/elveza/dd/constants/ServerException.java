/*
 * Error codes in two families. Small int codes from 1 to 12 are local failure codes, most with a
 * *_STR message beside them. The Long codes are server status values grouped by digits: C_ codes
 * starting 1001 are parameter errors, 1002 are auth errors, 1004 are business errors and 1005 is
 * an unknown URL, while S_ codes starting 2 are backend service failures. The int constants at the
 * end repeat seven of these values as compile-time ints; for example, USER_NOT_LOGIN and C_100203
 * are both 100203.
 */
package com.elveza.dd.constants;

public class ServerException {

    /**
     * 解析json错误
     */
    public static final int PARSE_JSON_ERROR = 1;
    /**
     * Each *_STR text pairs with the int code above it; UPLOAD_FAILED_ON_NETWORK and
     * UPLOAD_FAILED_ON_PERMISSION have no text.
     */
    public static final String PARSE_JSON_ERROR_STR = "Json解析失败";

    /**
     * 服务端串数据为正确数据为空
     */
    public static final int RESPONSE_FAILED = 2;
    public static final String RESPONSE_FAILED_STR = "服务器返回数据为空";

    /**
     * 没有UnionID
     */
    public static final int NO_UNION_ID = 4;
    public static final String NO_UNION_ID_STR = "没有UnionID";

    /**
     * 网络有问题
     */
    public static final int NO_NETWORK = 5;
    public static final String NO_NETWORK_STR = "衍声君唱歌把自己唱丢啦，换个网络试试~";

    /**
     * 第三方校验失败,如qq,微信
     */
    public static final int THIRD_PARTY_CHECK_FIALED = 6;
    public static final String THIRD_PARTY_CHECK_FAILED_STR = "第三方认证失败";

    /**
     * 登录过期
     */
    public static final int LOGIN_EXPIRE = 7;
    public static final String LOGIN_EXPIRE_STR = "登录过期，请重新登录";

    /**
     * 设备未注册
     */
    public static final int DEVICE_NOT_REGISTER = 8;
    public static final String DEVICE_NOT_REGISTER_STR = "设备未注册";

    /**
     * 上传失败(网络原因)
     */
    public static final int UPLOAD_FAILED_ON_NETWORK = 9;

    /**
     * 上传失败(上传Token原因)
     */
    public static final int UPLOAD_FAILED_ON_PERMISSION = 10;


    /**
     * 服务器故障引起的无有效数据
     */
    public static final int NO_VALID_DATA = 11;
    public static final String NO_VALID_DATA_STR = "无数据";

    /**
     * 网络请求超时
     */
    public static final int TIMEOUT = 12;
    public static final String TIMEOUT_STR = "请求超时";


    /**
     * These are boxed Long, not long, so they can't be switch case labels. Also, == between two
     * Long objects compares identity, which for values this large is not reliably equal, so
     * compare with equals or longValue().
     */
    public static final Long C_100101 = 100101L; // 异常

    ////////////////////////////// 项目公用type 参数错误
    public static final Long C_100102 = 100102L; // 参数为空
    public static final Long C_100103 = 100103L; // 参数类型错误
    public static final Long C_100104 = 100104L; // 参数为null
    public static final Long C_100105 = 100105L; // 参数不全
    public static final Long C_100106 = 100106L; // heipa_app_message 缺失
    public static final Long C_100107 = 100107L; // heipa_app_message 参数不完整
    public static final Long C_100108 = 100108L; // heipa_app_message 参数类型错误
    /**
     * This is in the same 1001 parameter range as the codes above, but under a descriptive name
     * instead of its number.
     */
    public static final Long C_API_ARGS_ERROR = 100109L; // 调用API的参数错误

    ////////////////////////////// 用户权限参数状态错误
    public static final Long C_100201 = 100201L; // Token 缺失
    /**
     * Long.equals on an Integer is false even for the same number: C_100202.equals(100202) is
     * false because the literal boxes to Integer. C_100202 == ACCESS_TOKEN_EXPIRE works because it
     * unboxes.
     */
    public static final Long C_100202 = 100202L; // Token 过期
    public static final Long C_100203 = 100203L; // 未登录
    public static final Long C_100204 = 100204L; // 无权限
    public static final Long C_100205 = 100205L; // QPS 过快
    public static final Long C_100206 = 100206L; // 超过QPS配额
    public static final Long C_100207 = 100207L; // UnionID缺失
    public static final Long C_100208 = 100208L; // Refresh_Token过期


    ////////////////////////////// 业务限制错误
    public static final Long C_100401 = 100401L; // 未知的请求
    public static final Long C_100402 = 100402L; // 无用户
    public static final Long C_100403 = 100403L; // 已被注册
    public static final Long C_100404 = 100404L; // 密码错误
    public static final Long C_100405 = 100405L; // 未被注册
    public static final Long C_100406 = 100406L; // 已被绑定
    public static final Long C_100407 = 100407L; // 未被绑定
    public static final Long C_100408 = 100408L; // 无应用
    public static final Long C_100409 = 100409L; // 未授权
    public static final Long C_100410 = 100410L; // 无权执行


    ////////////////////////////// 请求URL不存在
    public static final Long C_UNEXSIT_REQUEST_URL = 100501L; // 请求URL不存在

    ////////////////////////////// 服务器错误
    public static final Long S_200101 = 200101L; // 缓存服务无响应
    /**
     * In the S_ codes, the first four digits pick the service; for example, 2006xx covers the
     * queue service and 2007xx covers voting.
     */
    public static final Long S_200102 = 200102L; // 缓存服务错误
    public static final Long S_200201 = 200201L; // 数据库服务无响应
    public static final Long S_200301 = 200301L; // 搜索服务无响应
    public static final Long S_200401 = 200401L; // ODPS服务无响应
    public static final Long S_200501 = 200501L; // MQ服务无响应
    public static final Long S_200502 = 200502L; // MQ服务错误
    public static final Long S_200601 = 200601L; // Queue服务无响应
    public static final Long S_200602 = 200602L; // Queue服务错误
    public static final Long S_200603 = 200603L; // Queue服务访问频繁
    public static final Long S_200604 = 200604L; // Queue服务不存在
    public static final Long S_200605 = 200605L; // Queue服务内部限制
    public static final Long S_200701 = 200701L; // Vote服务无响应
    public static final Long S_200702 = 200702L; // Vote服务错误
    public static final Long S_200703 = 200703L; // 选票不存在
    public static final Long S_200704 = 200704L; // 选票已关闭
    public static final Long S_200705 = 200705L; // 投票已关闭
    public static final Long S_200706 = 200706L; // 投票过期
    public static final Long S_209901 = 209901L; // 服务未公开
    /**
     * This code has seven digits, unlike the six-digit codes above, so it falls outside the 2xxxxx
     * pattern.
     */
    public static final Long S_3001001 = 3001001L; // 第三方服务无响应


    /**
     * 设备未登录的错误信息
     */
    public static final int USER_NOT_LOGIN = 100203;

    /**
     * 登录获取的AccessToken过期
     */
    public static final int ACCESS_TOKEN_EXPIRE = 100202;

    /**
     * 请求API缺少AccessToken
     */
    public static final int MISSING_ACCESS_TOKEN = 100201;

    /**
     * 密码错误
     */
    public static final int PASSWORD_NOT_CORRECT = 100404;

    /**
     * 缺失heipa_app_message 错误
     */
    public static final int MISSING_HEIPA_APP_MESSAGE = 100106;

    /**
     * heipa_app_message 字段不完整
     */
    public static final int INCOMPLETE_HEIPA_APP_MESSAGE = 100107;

    /**
     * Refresh_Token过期
     */
    public static final int REFRESH_TOKEN_EXPIRE = 100208;

}
