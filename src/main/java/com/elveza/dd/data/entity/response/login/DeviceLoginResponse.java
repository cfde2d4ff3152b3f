/*
 * Device login result that holds only a ServerToken, read through data.token.
 */
package com.elveza.dd.data.entity.response.login;

import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.response.BaseResponse;

public class DeviceLoginResponse extends BaseResponse{
    public Data data;

    public class Data{
        public ServerToken token;
    }
}
