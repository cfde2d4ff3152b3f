package io.github.lizhangqu.coreprogress;

/**
 * Stand-in for coreprogress's ProgressUIListener: progress of a request body, called on the main thread.
 */
public abstract class ProgressUIListener {

    public void onUIProgressStart(long totalBytes) {
    }

    /** percent runs from 0 to 1, speed is in bytes per second. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
