/*
 * Counts down from a fixed total in steps of a fixed interval on a Handler bound to the caller's
 * Looper, so every listener callback runs on that looper's thread. start schedules message 1, and
 * each handled message subtracts one interval and reschedules itself while time remains. stop
 * cancels the pending message and resets the count. Remaining time reaches onTick in whole
 * seconds, truncated, so 1500 ms reports 1.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountDownTask {

    enum State {
        RUNNING,
        PAUSED,
        STOPPED,
    }

    private State state = State.STOPPED;
    private int totalMillis = 0;
    private int remainingMillis = 0;
    private int intervalMillis = 1000;
    private CountDownListener listener;

    private Handler handler;

    public interface CountDownListener {
        void onTick(int remainingSeconds);
        void onFinish();
        void onStop();
    }

    public CountDownTask(int totalMillis, Looper looper, int intervalMillis, CountDownListener listener) {
        this.totalMillis = totalMillis;
        this.remainingMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.listener = listener;

        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Messages left over after stop are ignored because the state is no longer
                        // RUNNING.
                        if (state == State.RUNNING) {
                            remainingMillis -= CountDownTask.this.intervalMillis;
                            // With total 3000 and interval 1000, ticks report 2 then 1; the third
                            // message reaches 0 and finishes.
                            if (remainingMillis > 0) {
                                if (CountDownTask.this.listener != null) {
                                    CountDownTask.this.listener.onTick(remainingMillis / 1000);
                                }
                                handler.sendEmptyMessageDelayed(1, CountDownTask.this.intervalMillis);
                            } else {
                                // Resetting before the callbacks means onTick here reports the
                                // full total again, e.g. 3, and start can run afresh.
                                remainingMillis = CountDownTask.this.totalMillis;
                                state = State.STOPPED;
                                if (CountDownTask.this.listener != null) {
                                    CountDownTask.this.listener.onTick(remainingMillis / 1000);
                                    CountDownTask.this.listener.onFinish();
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    public CountDownTask(int totalMillis, Looper looper, CountDownListener listener) {
        this(totalMillis, looper, 1000, listener);
    }

    public void start() {
        if (state == State.STOPPED) {
            state = State.RUNNING;
            // Clearing pending messages keeps a single chain of ticks.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, intervalMillis);
            if (this.listener != null) {
                // Only a fresh start reports the full count at once; resuming from PAUSED waits
                // for the next tick.
                listener.onTick(remainingMillis / 1000);
            }
        } else if (state == State.PAUSED) {
            state = State.RUNNING;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, intervalMillis);
        }
    }

    public void stop() {
        state = State.STOPPED;
        handler.removeMessages(1);
        remainingMillis = totalMillis;
        if (listener != null) {
            listener.onStop();
        }
    }
}
