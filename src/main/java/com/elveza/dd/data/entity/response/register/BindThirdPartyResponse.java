/*
 * Reply to binding a third-party account; the JSON key third fills thirdPlatformType, alongside
 * bindingTime.
 */
package com.elveza.dd.data.entity.response.register;

import com.google.gson.annotations.SerializedName;
import com.elveza.dd.data.entity.response.BaseResponse;

public class BindThirdPartyResponse extends BaseResponse{
    public Data data;
    public class Data {
        @SerializedName("third")
        public String thirdPlatformType;
        public String bindingTime;
    }
}
