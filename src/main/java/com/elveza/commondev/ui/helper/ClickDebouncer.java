/*
 * Sorts repeated triggers into accepted and rejected ones, using a one-second lock that a
 * main-looper Handler lifts. An accepted trigger locks and schedules the unlock message; a second
 * trigger inside that second is rejected, and it also lifts the lock and cancels the pending
 * unlock.
 */
package com.elveza.commondev.ui.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ClickDebouncer {

    private final int lockCount = 1;
    private boolean locked = false;
    private Handler handler;
    private int delayMillis = 1000;
    private DebounceListener callback;

    public interface DebounceListener {
        void onAccepted();

        void onRejected();
    }

    public ClickDebouncer(DebounceListener callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                locked = false;
            }
        };
    }

    /**
     * With a null callback every call is ignored. Example: calls at 0, 300 and 600 ms give
     * accepted, rejected, accepted, because the rejection at 300 ms clears the lock.
     */
    public void tryTrigger() {
        if (callback != null) {
            if (!locked) {
                locked = true;
                callback.onAccepted();
                handler.sendEmptyMessageDelayed(lockCount, delayMillis);
            } else {
                // 在延迟时间内再次触发时解除锁定并回调 onRejected
                locked = false;
                handler.removeMessages(lockCount);
                callback.onRejected();
            }
        }
    }
}
