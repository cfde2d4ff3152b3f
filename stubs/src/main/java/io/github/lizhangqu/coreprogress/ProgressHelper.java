package io.github.lizhangqu.coreprogress;

import okhttp3.RequestBody;

/**
 * Stand-in for coreprogress's ProgressHelper: the same wrapper as b, for a ProgressUIListener.
 */
public class ProgressHelper {

    public static RequestBody withProgress(RequestBody body, final ProgressUIListener listener) {
        return b.a(body, new f() {
            @Override
            public void a(long totalBytes) {
                listener.onUIProgressStart(totalBytes);
            }

            @Override
            public void a(long numBytes, long totalBytes, float percent, float speed) {
                listener.onUIProgressChanged(numBytes, totalBytes, percent, speed);
            }

            @Override
            public void a() {
                listener.onUIProgressFinish();
            }
        });
    }
}
