/*
 * Unlike okserver's DownloadTask, this one cannot pause: a task only starts, finishes, fails or is
 * removed.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for okserver's DownloadTask: downloads one url with OkHttp on OkDownload's thread pool
 * into its folder and file name, retrying as often as OkGo says, and reports to its listeners on
 * the main thread.
 */
public class DownloadTask implements Runnable, Comparable<DownloadTask> {
    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_FINISH = 3;
    private static final int EVENT_REMOVE = 4;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    private volatile boolean removed;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.request = request;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** One listener per tag: registering the same tag again replaces it. */
    public void register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && new File(progress.filePath).exists()) {
            post(EVENT_FINISH);
            return;
        }
        removed = false;
        progress.status = Progress.WAITING;
        progress.exception = null;
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void remove(boolean deleteFile) {
        removed = true;
        Call running = call;
        if (running != null) running.cancel();
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        progress.status = Progress.NONE;
        post(EVENT_REMOVE);
    }

    @Override
    public void run() {
        if (removed) return;
        progress.status = Progress.LOADING;
        // onStart comes once a pool thread takes the task, where okserver calls it from start()
        // while the task is still waiting.
        post(EVENT_START);
        int retries = OkGo.getInstance().getRetryCount();
        for (int attempt = 0; ; attempt++) {
            try {
                download();
                return;
            } catch (IOException e) {
                if (removed) return;
                if (attempt >= retries) {
                    progress.status = Progress.ERROR;
                    progress.exception = e;
                    post(EVENT_ERROR);
                    return;
                }
            }
        }
    }

    private void download() throws IOException {
        call = OkGo.getInstance().getOkHttpClient().newCall(progress.request.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            ResponseBody body = response.body();
            String folder = progress.folder != null ? progress.folder : OkDownload.getInstance().getFolder();
            String name = progress.fileName != null ? progress.fileName : fileName(response.request().url());
            File file = new File(folder, name);
            file.getAbsoluteFile().getParentFile().mkdirs();
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = body.contentLength();
            // Every attempt starts over from the first byte and overwrites the file, where
            // okserver resumes with a Range header from the bytes already saved.
            progress.currentSize = 0;
            progress.fraction = 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                float posted = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) {
                        progress.fraction = progress.currentSize / (float) progress.totalSize;
                    }
                    // Progress is posted at each further 1% here, where okserver throttles by
                    // time; with an unknown length the fraction stays 0, so no progress events are
                    // posted.
                    if (progress.fraction - posted >= 0.01f) {
                        posted = progress.fraction;
                        post(EVENT_PROGRESS);
                    }
                }
            } finally {
                out.close();
            }
        }
        progress.fraction = 1;
        progress.status = Progress.FINISH;
        // The saved record is replaced only here and by save(), where okserver also writes it
        // while the bytes arrive.
        save();
        post(EVENT_FINISH);
    }

    private static String fileName(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String last = segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    private void post(final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    switch (event) {
                        case EVENT_START:
                            listener.onStart(progress);
                            break;
                        case EVENT_PROGRESS:
                            listener.onProgress(progress);
                            break;
                        case EVENT_ERROR:
                            listener.onError(progress);
                            break;
                        case EVENT_FINISH:
                            listener.onFinish(new File(progress.filePath), progress);
                            break;
                        case EVENT_REMOVE:
                            listener.onRemove(progress);
                            break;
                    }
                }
            }
        });
    }

    /** Higher priority runs first. */
    @Override
    public int compareTo(DownloadTask other) {
        return other.progress.priority - progress.priority;
    }
}
