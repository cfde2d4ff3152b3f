/*
 * Reply to a phone binding SMS request; data holds the SMS id, an int expiresIn and the send time.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class BindPhoneNumSmsCodeResponse extends BaseResponse{
    public Data data;
    public class Data {
        public String bindingPhoneNumberSmsId;
        public int expiresIn;
        public String smsSendTime;
    }
}
