/*
 * Reply to registering a device; data holds one deviceId string.
 */
package com.elveza.dd.data.entity.response.register;

import com.elveza.dd.data.entity.response.BaseResponse;

public class DeviceRegisterResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String deviceId;
    }
}
