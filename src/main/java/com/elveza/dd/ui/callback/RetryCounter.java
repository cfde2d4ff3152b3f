/*
 * Counts attempts. canRetry stays true until increment has been called three times, because the
 * limit is a count of 2.
 */
package com.elveza.dd.ui.callback;

public class RetryCounter {
    private int maxAttemptCount = 2;
    private int attemptCount = 0;

    public void reset() {
        attemptCount = 0;
    }

    public void increment() {
        attemptCount++;
    }

    public boolean canRetry() {
        return attemptCount <= maxAttemptCount;
    }
}
