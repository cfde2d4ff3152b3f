package com.aliyun.qupai.editor;

/**
 * Stand-in for the Aliyun short video SDK's editor OnPreparedListener.
 */
public interface OnPreparedListener {
    void onPrepared();
}
