/*
 * Response holding one unread count, a long, for feed information, read as data.unreadCount.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.response.BaseResponse;

public class GetFeedInfoUnreadCountResponse extends BaseResponse{
    public Data data;

    public class Data {
        /**
         * 新消息数量
         */
        public long unreadCount;
    }
}
