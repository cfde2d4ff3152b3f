/*
 * Response listing Feed entries under data.feed, with its status taken from the inherited error
 * code.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.Feed;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetFeedPageResponse extends BaseResponse{

    public Data data;

    public class Data {
        public List<Feed> feed;
    }
}
