/*
 * Reply to binding a phone number; data holds the phoneNumber and bindingTime strings.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class BindPhoneNumResponse extends BaseResponse{
    public Data data;
    public class Data {
        public String phoneNumber;
        public String bindingTime;
    }
}
