package com.tuya.alivideo.edit;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;
import com.elveza.dd.module.app.TuYaApp;

/**
 * Builds the SDK composer once, initialised with the application context, and hands out that same
 * instance to every caller.
 */
public enum ComposeFactory {
    INSTANCE;

    private AliyunICompose compose;

    public synchronized AliyunICompose getInstance() {
        if (compose == null) {
            compose = AliyunComposeFactory.createAliyunCompose();
            compose.init(TuYaApp.getInstance());
        }
        return compose;
    }
}
