/*
 * Phone-number registration request holding the number, the chosen password, client version, and
 * the SMS code with its id; platform is set to Android.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class PhoneNumRegisterInfo {
    /** 注册的手机号 */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /** 用户输入的密码 */
    @SerializedName("password")
    public String password;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 用户输入的短信验证码 */
    @SerializedName("registerSmsCode")
    public String registerSmsCode;

    /** 注册时短信验证码的随机ID */
    @SerializedName("registerSmsId")
    public String registerSmsId;

    /**
     * platform is not a constructor parameter; it is always Android after construction.
     */
    @SerializedName("platform")
    public String platform;

    /**
     * Arguments are stored unchanged with no format or empty checks; e.g. a blank SMS code is kept
     * as given.
     */
    public PhoneNumRegisterInfo(String phoneNumber, String password, String clientVersion,
                                String registerSmsCode, String registerSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.registerSmsCode = registerSmsCode;
        this.registerSmsId = registerSmsId;
        this.platform = "Android";

    }
}
