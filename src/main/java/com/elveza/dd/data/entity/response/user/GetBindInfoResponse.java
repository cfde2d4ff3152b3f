/*
 * Response body built on BaseResponse whose nested Data wraps a List of Account entities in the
 * field account.
 */
package com.elveza.dd.data.entity.response.user;

import com.elveza.dd.data.entity.Account;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetBindInfoResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Account> account;
    }
}
