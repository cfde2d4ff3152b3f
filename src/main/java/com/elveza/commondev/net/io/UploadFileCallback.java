/*
 * Callback for a file upload's lifecycle: start, progress, success with a URL, cancellation, or
 * failure with code and message.
 */
package com.elveza.commondev.net.io;

public interface UploadFileCallback {
    void onUploadStart();
    void onUploadProgress(float percent);
    void onUploadSuccess(String url);
    void onUploadCancel();
    void onUploadFailed(int errorCode, String errorMsg);
}
