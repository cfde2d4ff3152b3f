/*
 * Response body on BaseResponse whose nested Data wraps one UserServerSettings object in the field
 * settings.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.UserServerSettings;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetUserSettingsResponse extends BaseResponse {

    public Data data;

    public class Data {
        public UserServerSettings settings;
    }
}
