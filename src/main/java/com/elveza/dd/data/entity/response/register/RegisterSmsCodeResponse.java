/*
 * Reply to a registration SMS request; data holds registerSmsId, an int expiresIn and smsSendTime.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class RegisterSmsCodeResponse extends BaseResponse {
    public Data data;
    public class Data {
        public String registerSmsId;
        public int expiresIn;
        public String smsSendTime;
    }
}
