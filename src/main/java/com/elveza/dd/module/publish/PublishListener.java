/*
 * Callbacks through which observers follow one publish request: compose start, progress, cover
 * ready, upload start, failure and success.
 */
package com.elveza.dd.module.publish;

import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

public interface PublishListener {

    void onComposeStart(PublishOpusRequest request);

    void onUploadStart(PublishOpusRequest request);
    void onProgress(PublishOpusRequest request, int progress);

    void onFailed(PublishOpusRequest request);
    void onSucceeded(PublishOpusRequest request);

    void onReady(PublishOpusRequest request);

}
