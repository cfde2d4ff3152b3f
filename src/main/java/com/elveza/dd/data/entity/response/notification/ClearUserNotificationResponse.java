/*
 * Reply for clearing user notifications; its data holds one udpateTime string.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ClearUserNotificationResponse extends BaseResponse{
    public Data data;
    public class Data {
        public String udpateTime;

    }
}
