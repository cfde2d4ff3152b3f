/*
 * Do-nothing UploadListener, so callers can subclass it and override only the upload callbacks
 * they need.
 */
package com.elveza.commondev.upload.listener;

public class SimpleUploadListener implements UploadListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(String url) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
