package com.elveza.commondev.upload.listener;

/**
 * Callbacks for upload start, progress (0.0-1.0), and the outcome: success with the url of the
 * uploaded file, or failure with a code and a message.
 */
public interface UploadListener {
    void onStart();

    void onProgress(float progress);

    void onSuccess(String url);

    void onError(int code, String message);
}
