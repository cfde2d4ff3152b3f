package com.elveza.dd.ui.callback;

/**
 * Upload outcome: success passes the object key, and failure passes nothing.
 */
public interface UploadPresenterCallback {
    void onUploadFailure();

    void onUploadSuccess(String objectKey);
}
