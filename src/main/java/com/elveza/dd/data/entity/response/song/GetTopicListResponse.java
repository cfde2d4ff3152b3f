/*
 * Reply listing Topic entries under the topics key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetTopicListResponse extends BaseResponse{
    public Data data;
    public class Data {
        public List<Topic> topics;
    }
}
