/*
 * Password reset request pairing a phone number and new password with an SMS code and its id, plus
 * client version; platform is fixed to Android.
 */
package com.elveza.dd.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

public class PasswordModifyInfo {
    /** 重置密码的手机号 */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /** 新密码 */
    @SerializedName("password")
    public String password;

    /** 客户端版本 */
    @SerializedName("clientVersion")
    public String clientVersion;

    /** 用户输入的短信验证码 */
    @SerializedName("retrievalPasswordSmsCode")
    public String retrievalPasswordSmsCode;

    /** 短信验证码的随机ID */
    @SerializedName("retrievalPasswordSmsId")
    public String retrievalPasswordSmsId;


    @SerializedName("platform")
    public String platform;

    /**
     * Takes the same five String parameters in the same order as the phone bind request. The
     * compiler cannot catch swapped code and id arguments, since all five share one type.
     */
    public PasswordModifyInfo(String phoneNumber, String password, String clientVersion, String retrievalPasswordSmsCode, String retrievalPasswordSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.retrievalPasswordSmsCode = retrievalPasswordSmsCode;
        this.retrievalPasswordSmsId = retrievalPasswordSmsId;

        this.platform = "Android";
    }


}
