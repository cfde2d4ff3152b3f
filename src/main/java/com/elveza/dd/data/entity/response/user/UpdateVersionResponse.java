/*
 * Response body on BaseResponse whose nested Data holds one Version object in the field version.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.Version;
import com.elveza.dd.data.entity.response.BaseResponse;

public class UpdateVersionResponse extends BaseResponse {

    public Data data;

    public class Data {
        public Version version;
    }
}
