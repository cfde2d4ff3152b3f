/*
 * Posts a Runnable to the main looper at most once; after the first successful start the state
 * leaves IDLE and later calls do nothing.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;

public class SimpleMainloopTask {

    public enum State {
        IDLE,
        RUNNING,
        FINISHED,
    }

    private State state = State.IDLE;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public SimpleMainloopTask(Runnable task) {
        this.task = task;
    }

    public void start() {
        startDelayed(0);
    }

    public void startDelayed(int delayMillis) {
        // A null task is ignored and leaves the state IDLE.
        if (state == State.IDLE && task != null) {
            state = State.RUNNING;
            handler.postDelayed(task, delayMillis);
        }
    }
}
