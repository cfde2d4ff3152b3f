/*
 * Reply whose data holds a password status as a bare int code.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class GetPasswordStatusResponse extends BaseResponse{
    public Data data;
    public class Data {
        public int status;
    }
}
