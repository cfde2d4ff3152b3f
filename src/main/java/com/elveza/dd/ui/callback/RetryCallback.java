/*
 * Counts failures since the last success; shouldRetry holds while failures ≤ retryTimes. With the
 * default 2: after 2 failures it is true, after 3 false.
 */
package com.elveza.dd.ui.callback;

public class RetryCallback {
    private int retryTimes = 2;
    private int currentTime = 0;

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void onSuccess() {
        currentTime = 0;
    }

    public void onFailed() {
        currentTime++;
    }

    public boolean shouldRetry() {
        return currentTime <= retryTimes;
    }
}
