/*
 * Response listing Activity entries under data.activity, with its status taken from the inherited
 * error code.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.Activity;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetActivityResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Activity> activity;
    }
}
