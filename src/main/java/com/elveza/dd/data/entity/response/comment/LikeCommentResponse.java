/*
 * Result of liking a comment, holding the resulting like count as a long.
 */
package com.elveza.dd.data.entity.response.comment;

import com.elveza.dd.data.entity.response.BaseResponse;

public class LikeCommentResponse extends BaseResponse {
    public Data data;

    public class Data {
        public long likeCount;
    }
}
