/*
 * Detects a double back press. The first press sets a flag, reports the first click and schedules
 * a timeout on the main looper. A second press before the timeout fires clears the flag, cancels
 * the timeout and reports the second click.
 */
package com.elveza.commondev.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BackDoubleClickHelper {

    private int mBackDoubleClickInterval = 1000;

    private final int TIME_OUT = 1;

    private boolean hasFirstClick = false;

    private Handler mHander;

    private Callback mCallback;

    public BackDoubleClickHelper(Callback callback) {
        this.mCallback = callback;
        mHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hasFirstClick = false;
            }
        };
    }

    public void onBackClick() {
        if (mCallback == null) {
            return;
        }

        if (!hasFirstClick) {
            hasFirstClick = true;
            mCallback.onBackFirstClick();
            // If no second press arrives within 1000 ms, the handler's message clears
            // hasFirstClick, so the next press counts as a first click again.
            mHander.sendEmptyMessageDelayed(TIME_OUT, mBackDoubleClickInterval);
        } else {
            hasFirstClick = false;
            mHander.removeMessages(TIME_OUT);
            mCallback.onBackSecondClick();
        }
    }

    public interface Callback {

        void onBackFirstClick();

        void onBackSecondClick();

    }

}
