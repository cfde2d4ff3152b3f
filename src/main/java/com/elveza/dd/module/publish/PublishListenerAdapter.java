/*
 * Implements each PublishListener callback with an empty body, so a subclass can override only the
 * events it needs and inherit no-ops for the rest.
 */
package com.elveza.dd.module.publish;

import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

public class PublishListenerAdapter implements PublishListener{

    @Override
    public void onComposeStart(PublishOpusRequest request) {

    }

    @Override
    public void onUploadStart(PublishOpusRequest request) {

    }

    @Override
    public void onProgress(PublishOpusRequest request, int progress) {

    }

    @Override
    public void onFailed(PublishOpusRequest request) {

    }

    @Override
    public void onSucceeded(PublishOpusRequest request) {

    }

    @Override
    public void onReady(PublishOpusRequest request) {

    }

}
