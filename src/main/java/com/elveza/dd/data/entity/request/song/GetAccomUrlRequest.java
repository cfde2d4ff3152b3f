/*
 * Holds the accompaniment ids whose URLs are requested.
 */
package com.elveza.dd.data.entity.request.song;

import java.util.Collections;
import java.util.List;

/**
 * @Description： 获取伴奏 Url
 */
public class GetAccomUrlRequest {
    public List<Long> accomIds;

    public GetAccomUrlRequest(List<Long> accomIds) {
        this.accomIds = accomIds;
    }

    /**
     * The single-id form wraps the id in an immutable one-element list, so a later add on accomIds
     * throws UnsupportedOperationException.
     */
    public GetAccomUrlRequest(Long accomId) {
        this.accomIds = Collections.singletonList(accomId);
    }
}
