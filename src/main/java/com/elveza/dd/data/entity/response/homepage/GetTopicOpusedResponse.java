/*
 * Response listing Topic entries under data.topics, with error details held in the fields
 * inherited from BaseResponse.
 */
package com.elveza.dd.data.entity.response.homepage;

import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetTopicOpusedResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Topic> topics;
    }
}
