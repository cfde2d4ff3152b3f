/*
 * Topic detail response whose single Topic is read through data.topic once the inherited error
 * code shows success.
 */
package com.elveza.dd.data.entity.response.homepage;

import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.BaseResponse;

public class GetTopicInfoResponse extends BaseResponse {
    public Data data;

    public class Data {
        public Topic topic;
    }
}
