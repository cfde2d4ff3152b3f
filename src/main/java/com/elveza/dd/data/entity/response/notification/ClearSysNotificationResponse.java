/*
 * Wraps a server reply whose data part carries a single udpateTime string.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ClearSysNotificationResponse extends BaseResponse{
    public Data data;
    public class Data {
        public String udpateTime;
    }
}
