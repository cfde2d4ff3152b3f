/*
 * Reply to marking notifications as read; data holds the lastReadAt time as a string.
 */
package com.elveza.dd.data.entity.response.notification;

import com.elveza.dd.data.entity.response.BaseResponse;

public class MarkNotificationAsReadResponse extends BaseResponse {
    public Data data;
    public class Data{
        public String lastReadAt;
    }
}
