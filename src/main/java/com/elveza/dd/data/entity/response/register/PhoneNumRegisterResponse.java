/*
 * Reply to phone number registration; data holds the resulting userId string.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class PhoneNumRegisterResponse extends BaseResponse{
    public Data data;

    public class Data {
        public String userId;
    }
}
