/*
 * Implements every PublishOpusListener callback as an empty method, so a subclass overrides only
 * the events it needs and registers with PublishOpusManager like any other listener.
 */
package com.elveza.dd.module.publish;

import com.elveza.dd.data.entity.request.song.PublishOpusRequest;

public class SimplePublishOpusListener implements PublishOpusListener{
    @Override
    public void onPublishStart(PublishOpusRequest request) {

    }

    @Override
    public void onPublishSuccess(PublishOpusRequest request) {

    }

    @Override
    public void onPublishProgress(PublishOpusRequest request, int progress) {

    }

    @Override
    public void onPublishFailed(PublishOpusRequest request) {

    }

    @Override
    public void onPublishCancelled(PublishOpusRequest request) {

    }

    @Override
    public void onStaticCoverGen(PublishOpusRequest request) {

    }
}
