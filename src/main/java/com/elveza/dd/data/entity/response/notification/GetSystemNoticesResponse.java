/*
 * Reply carrying a list of Notices under the systemNotice key of its data object.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.Notices;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetSystemNoticesResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Notices> systemNotice;
    }
}
