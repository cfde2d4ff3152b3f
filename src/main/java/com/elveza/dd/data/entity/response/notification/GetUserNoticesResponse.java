/*
 * Reply carrying a list of Notices under the userNotice key of its data object.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.Notices;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserNoticesResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Notices> userNotice;
    }
}
