/*
 * Login result that bundles an isRegister flag, a ServerToken and the UserInfo in one Data object.
 * It declares its own serialVersionUID, separate from the one in BaseResponse.
 */
package com.elveza.dd.data.entity.response.login;

import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.BaseResponse;

public class LoginResponse extends BaseResponse{
    private static final long serialVersionUID = 1592575109299881763L;

    public Data data;

    public class Data{
        public int isRegister;
        public ServerToken token;
        public UserInfo user;
    }
}
