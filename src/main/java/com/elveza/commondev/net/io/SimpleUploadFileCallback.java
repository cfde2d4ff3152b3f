/*
 * Implements every UploadFileCallback method as a no-op, so a subclass can override only the
 * upload events it needs.
 */
package com.elveza.commondev.net.io;

public class SimpleUploadFileCallback implements UploadFileCallback {
    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadProgress(float progress) {

    }

    @Override
    public void onUploadSuccess(String url) {

    }

    @Override
    public void onUploadCancel() {

    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {

    }
}
