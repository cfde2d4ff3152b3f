package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

/**
 * Stand-in for the Aliyun short video SDK's RecordCallback (called on the main thread).
 */
public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onFinish(String outputPath);

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);

    void onDrawReady();
}
