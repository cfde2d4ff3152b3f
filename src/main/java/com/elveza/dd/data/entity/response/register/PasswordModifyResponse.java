/*
 * Reply to changing a password; data holds the updateTime string.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class PasswordModifyResponse extends BaseResponse {
    public Data data;
    public class Data {
        public String updateTime;
    }
}
