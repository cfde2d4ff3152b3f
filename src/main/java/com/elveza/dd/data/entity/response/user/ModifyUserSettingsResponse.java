/*
 * Response body on BaseResponse whose nested Data holds one UserServerSettings, the same shape as
 * GetUserSettingsResponse.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.UserServerSettings;
import com.elveza.dd.data.entity.response.BaseResponse;

public class ModifyUserSettingsResponse extends BaseResponse {

    public Data data;

    public class Data {
        public UserServerSettings settings;
    }
}
