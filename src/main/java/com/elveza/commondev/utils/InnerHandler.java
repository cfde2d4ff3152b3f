/*
 * Handler bound to a given Looper; subclasses must implement handleMessage for the messages
 * delivered on that looper.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class InnerHandler extends Handler {

    public InnerHandler(Looper looper){
        super(looper);
    }

    /**
     * 接收到Message调用的回调方法
     */
    @Override
    public abstract void handleMessage(Message msg);
}
