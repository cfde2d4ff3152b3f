/*
 * Records a viewing of a work: attach string, watch duration, user id and opus id.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 观看作品
 */
public class WatchOpusRequest {
    public String attach;
    public long watchDuration;

    public long userId;

    public long opusId;

    /**
     * Takes the ids first, unlike the field order.
     */
    public WatchOpusRequest(long userId, long opusId, String attach, long watchDuration) {
        this.attach = attach;
        this.watchDuration = watchDuration;
        this.userId = userId;
        this.opusId = opusId;
    }
}
