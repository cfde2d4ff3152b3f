/*
 * Reply whose data holds one unreadCount as a primitive long, so it cannot be null.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.response.BaseResponse;

public class GetUnreadNotificationCountResponse extends BaseResponse{
    public Data data;
    public class Data{
        public long unreadCount;
    }
}
