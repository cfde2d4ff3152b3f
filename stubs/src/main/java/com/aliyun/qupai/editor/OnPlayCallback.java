package com.aliyun.qupai.editor;

/**
 * Stand-in for the Aliyun short video SDK's OnPlayCallback (called on the main thread).
 */
public interface OnPlayCallback {
    void onPlayStarted();

    void onError(int errorCode);

    void onSeekDone();

    void onPlayCompleted();

    int onTextureIDCallback(int textureId, int surfaceWidth, int surfaceHeight);
}
