/*
 * Callbacks that PublishOpusManager sends to registered listeners as a publish request moves
 * through its stages, each given that request object.
 */
package com.elveza.dd.module.publish;

import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

public interface PublishOpusListener {

    void onPublishStart(PublishOpusRequest request);

    void onPublishSuccess(PublishOpusRequest request);
    void onPublishProgress(PublishOpusRequest request, int progress);
    void onPublishFailed(PublishOpusRequest request);
    void onPublishCancelled(PublishOpusRequest request);
    void onStaticCoverGen(PublishOpusRequest request);

}
