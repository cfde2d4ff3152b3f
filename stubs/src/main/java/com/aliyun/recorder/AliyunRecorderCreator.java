package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

/**
 * Stand-in for the Aliyun short video SDK's AliyunRecorderCreator: one shared recorder.
 */
public class AliyunRecorderCreator {
    private static Recorder sRecorder;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (sRecorder == null) {
            sRecorder = new Recorder(context.getApplicationContext());
        }
        return sRecorder;
    }

    public static synchronized void destroyRecorderInstance() {
        if (sRecorder != null) {
            sRecorder.destroy();
            sRecorder = null;
        }
    }
}
