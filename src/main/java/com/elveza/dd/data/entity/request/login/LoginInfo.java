/*
 * Phone-number login request with two constructors, one for password login and one for SMS-code
 * login. Each sets platform to Android and fills only the fields its mode uses. The password
 * constructor leaves the two SMS fields null, and the SMS constructor leaves password null.
 */
package com.elveza.dd.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    /**
     *手机号
     */
    @SerializedName("phoneNumber")
    public String phoneNumber;
    /**
     * 密码
     */
    @SerializedName("password")
    public String password;
    /** 平台 */
    @SerializedName("platform")
    public String platform;
    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 验证码登录时用户输入的短信验证码*/
    @SerializedName("vcodeLoginSmsCode")
    public String vcodeLoginSmsCode;

    /** 验证码登录时短信验证码的随机ID */
    @SerializedName("vcodeLoginSmsId")
    public String vcodeLoginSmsId;

    /** 本地ID */
    @SerializedName("machineId")
    public String machineId;

    public LoginInfo(String phoneNumber, String password, String machineId, String clientVersion) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.machineId = machineId;
    }

    /**
     * Parameter order differs from the password constructor: here clientVersion comes before
     * machineId. All arguments are Strings, so swapping the two still compiles.
     */
    public LoginInfo(String phoneNumber,  String clientVersion, String machineId , String vcodeLoginSmsCode,String vcodeLoginSmsId) {
        this.phoneNumber = phoneNumber;
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.vcodeLoginSmsCode = vcodeLoginSmsCode;
        this.vcodeLoginSmsId = vcodeLoginSmsId;
    }
}
