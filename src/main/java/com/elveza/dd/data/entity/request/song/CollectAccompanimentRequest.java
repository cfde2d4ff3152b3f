/*
 * Holds a single accompaniment id, set through the constructor, for a collect request.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 收藏伴奏
 */
public class CollectAccompanimentRequest {

    public long accomId;

    public CollectAccompanimentRequest(long accomId) {
        this.accomId = accomId;
    }
}
