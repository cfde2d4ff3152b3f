/*
 * Request to bind a phone number. It sends the number, a password, client version, and the SMS
 * code with its id. Platform is fixed to Android, and the class has no machine id field.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class BindPhoneNumInfo {
    /** 绑定的手机号 */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /** 密码 */
    @SerializedName("password")
    public String password;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 用户输入的短信验证码 */
    @SerializedName("bindingPhoneNumberSmsCode")
    public String bindingPhoneNumberSmsCode;

    /** 短信验证码的随机ID */
    @SerializedName("bindingPhoneNumberSmsId")
    public String bindingPhoneNumberSmsId;


    /**
     * Unlike the other fields, platform is never a constructor argument; it is always Android
     * after construction.
     */
    @SerializedName("platform")
    public String platform;

    public BindPhoneNumInfo(String phoneNumber, String password, String clientVersion, String bindingPhoneNumberSmsCode, String bindingPhoneNumberSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.bindingPhoneNumberSmsCode = bindingPhoneNumberSmsCode;
        this.bindingPhoneNumberSmsId = bindingPhoneNumberSmsId;

        this.platform = "Android";
    }
}
