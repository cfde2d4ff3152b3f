package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for coreprogress's ProgressHelper (obfuscated class b): wraps an OkHttp request body so
 * that writing it reports start, progress (each whole percent) and finish on the main thread.
 */
public class b {

    // withProgress
    public static RequestBody a(final RequestBody body, final f listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long startNanos = System.nanoTime();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(total);
                    }
                });
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;
                    private float reported = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long bytes = written;
                        final float percent = total > 0 ? bytes / (float) total : 0;
                        if (percent - reported >= 0.01f || bytes == total) {
                            reported = percent;
                            final float speed = bytes * 1e9f / Math.max(1, System.nanoTime() - startNanos);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.a(bytes, total, percent, speed);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a();
                    }
                });
            }
        };
    }
}
