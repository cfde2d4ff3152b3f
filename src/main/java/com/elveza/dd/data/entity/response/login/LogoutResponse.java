/*
 * Logout result that gives only the logout time, as a string.
 */
package com.elveza.dd.data.entity.response.login;

import com.elveza.dd.data.entity.response.BaseResponse;

public class LogoutResponse extends BaseResponse{
    public Data data;

    public class Data{
        public String logoutTime;
    }
}
