package io.github.lizhangqu.coreprogress;

/**
 * Stand-in for coreprogress's ProgressUIListener (obfuscated class f): progress of a request body,
 * called on the main thread.
 */
public abstract class f {

    // onUIProgressStart
    public void a(long totalBytes) {
    }

    // onUIProgressChanged; percent runs from 0 to 1, speed is in bytes per second
    public abstract void a(long numBytes, long totalBytes, float percent, float speed);

    // onUIProgressFinish
    public void a() {
    }
}
