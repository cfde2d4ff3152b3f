/*
 * Result of replying, giving the new reply's comment id and its time string.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.response.BaseResponse;

public class ReplyOnOpusResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String commentTime;
        public long commentId;
    }
}
