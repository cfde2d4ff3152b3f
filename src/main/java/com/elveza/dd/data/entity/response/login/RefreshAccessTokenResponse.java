/*
 * Token refresh result that holds the new ServerToken, read through data.token.
 */
package com.elveza.dd.data.entity.response.login;

import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.response.BaseResponse;

public class RefreshAccessTokenResponse extends BaseResponse{
    public Data data;

    public class Data{
        public ServerToken token;
    }
}
