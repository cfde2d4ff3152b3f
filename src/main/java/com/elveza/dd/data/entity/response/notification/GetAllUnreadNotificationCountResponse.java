/*
 * Reply whose data nests an UnreadCount object rather than a plain number.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.UnreadCount;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetAllUnreadNotificationCountResponse extends BaseResponse{
    public Data data;
    public class Data{
        public UnreadCount unreadCount;
    }
}
