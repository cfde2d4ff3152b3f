package com.aliyun.qupai.editor;

import android.content.Context;

/**
 * Stand-in for the Aliyun short video SDK's AliyunICompose: renders a project file into an mp4.
 */
public interface AliyunICompose {
    void init(Context context);

    void compose(String projectPath, String outputPath, AliyunIComposeCallBack callback);

    /** Called on the main thread. */
    interface AliyunIComposeCallBack {
        void onComposeError(int errorCode);

        /** 0 to 100. */
        void onComposeProgress(int progress);

        void onComposeCompleted();
    }
}
