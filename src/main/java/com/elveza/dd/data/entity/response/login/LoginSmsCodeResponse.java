/*
 * Response to an SMS code request: an expiresIn integer, the send time as a string, and an id for
 * the sent code.
 */
package com.elveza.dd.data.entity.response.login;

import com.elveza.dd.data.entity.response.BaseResponse;

public class LoginSmsCodeResponse extends BaseResponse{
    public Data data;

    public class Data{
        public int expiresIn;
        public String smsSendTime;
        public String vcodeLoginSmsId;
    }
}
