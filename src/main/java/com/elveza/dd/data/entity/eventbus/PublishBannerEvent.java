/*
 * Pairs a PublishOpusRequest with a success flag, both fixed at construction and then read as
 * public fields.
 */
package com.elveza.dd.data.entity.eventbus;

import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

public class PublishBannerEvent {
    public PublishBannerEvent(PublishOpusRequest request, boolean success) {
        this.request = request;
        this.success = success;
    }

    public PublishOpusRequest request;
    public boolean success;
}
