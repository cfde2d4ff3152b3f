/*
 * composeSong runs a request-then-poll cycle through RetryTaskUtils: the request step asks OpusApi
 * to start a composition task, and the verify step polls that task by id until it reports an audio
 * url. The first ready poll starts download on a worker thread. That thread fetches each file with
 * the shared OkHttpClient into a fresh folder under getMvCacheDir, builds the Bundle and posts it
 * to the caller on the main thread.
 */
package com.elveza.dd.utils;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.module.api.OpusApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.ResultCallback;
import com.tuya.alivideo.media.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Has the server sing the lyric over the accompaniment and make the default MV (a video task,
 * polled until ready), downloads the song, the MV parts and the default video into the MV cache,
 * and hands back the Bundle the maker's screens read: AUDIO_PATH, AUDIO_DURATION (ms), MV_PATH
 * (empty when the server made no MV), DEFAULT_VIDEO_MEDIA_INFO and LYRIC. null on failure.
 */
public class MVTools {
    /**
     * Bound to the main looper, so the Bundle reaches the callback on the UI thread even though
     * download runs on its own thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use by fetch and reused for every later download.
     */
    private static OkHttpClient httpClient;

    public static void composeSong(final String lyricLines, final long accomId, final int ratio, final ResultCallback<Bundle> callback) {
        final OpusApi api = AppManager.getInstance().getFileCache().getTopicService();
        RetryTaskUtils.startRetry(3, 30, 500, 20000, new RetryTaskUtils.RetryCallback() {
            // Set once the first ready poll starts download, so a later poll that also sees the
            // audio url does not download a second time.
            private boolean done;

            @Override
            public void onRetryRequest(ResultCallback<String> taskIdCallback, RetryTaskUtils.RetryTask retryTask) {
                api.compositeSongWithTask(lyricLines, accomId, ratio, RetryTaskUtils.wrapCallback(taskIdCallback, retryTask));
            }

            @Override
            public void onRetryVerify(String taskId, final ResultCallback<Boolean> queryCallback, final RetryTaskUtils.RetryTask retryTask) {
                api.getOpusCompositeByName(taskId, new ResponseCallback<OpusCompositeResponse>() {
                    @Override
                    public void onSuccess(OpusCompositeResponse response) {
                        // Missing data or an empty audioUrl means the task is not finished, so
                        // false reports it as not ready.
                        if (response.data == null || TextUtils.isEmpty(response.data.audioUrl)) {
                            queryCallback.onResult(false);
                            return;
                        }
                        // Ready is reported before download begins, and the download's outcome
                        // reaches the caller separately through callback.
                        queryCallback.onResult(true);
                        if (!done) {
                            done = true;
                            download(response.data, lyricLines, callback);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        RetryTaskUtils.onRetryFailure(errorCode, retryTask);
                    }
                });
            }

            @Override
            public void onRetryStart() {
                callback.onResult(null);
            }

            @Override
            public void onRetryEnd() {
                callback.onResult(null);
            }
        });
    }

    /** The MV cache folder: downloaded song, MV parts and default video. */
    public static File getMvCacheDir() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the app's
        // internal cache is used instead.
        File base = TuYaApp.getInstance().getExternalCacheDir();
        if (base == null) {
            base = TuYaApp.getInstance().getCacheDir();
        }
        return new File(base, "mv_cache");
    }

    public static void clearMvCache() {
        FileUtils.deleteDir(getMvCacheDir());
    }

    private static void download(final OpusCompositeResponse.Data data, final String lyric, final ResultCallback<Bundle> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                try {
                    // Each composition gets its own folder, named by the current time in
                    // milliseconds, so files from earlier runs are not overwritten.
                    File dir = new File(getMvCacheDir(), String.valueOf(System.currentTimeMillis()));
                    dir.mkdirs();
                    // The song is required: if this fetch throws, the catch below turns the whole
                    // result into null.
                    File audio = fetch(data.audioUrl, dir, "audio");
                    String mvPath = "";
                    // MV parts are fetched only when a configuration url is given. The alpha and
                    // front videos are each optional within it, and MV_PATH stays empty otherwise.
                    if (!TextUtils.isEmpty(data.configurationUrl)) {
                        File mvDir = new File(dir, "mv");
                        mvDir.mkdirs();
                        fetch(data.configurationUrl, mvDir, "config");
                        if (!TextUtils.isEmpty(data.alphaVedioUrl)) {
                            fetch(data.alphaVedioUrl, mvDir, "alpha");
                        }
                        if (!TextUtils.isEmpty(data.frontVedioUrl)) {
                            fetch(data.frontVedioUrl, mvDir, "front");
                        }
                        mvPath = mvDir.getAbsolutePath();
                    }
                    bundle = new Bundle();
                    bundle.putString("AUDIO_PATH", audio.getAbsolutePath());
                    // The server's length wins when it is positive, and otherwise the downloaded
                    // file is probed. Example: length 0 and file metadata "183000" give 183000.
                    bundle.putInt("AUDIO_DURATION", data.length > 0 ? data.length : duration(audio.getAbsolutePath()));
                    bundle.putString("MV_PATH", mvPath);
                    bundle.putString("LYRIC", lyric);
                    // Without an originalVedioUrl, the Bundle simply has no
                    // DEFAULT_VIDEO_MEDIA_INFO entry.
                    if (!TextUtils.isEmpty(data.originalVedioUrl)) {
                        File video = fetch(data.originalVedioUrl, dir, "video");
                        bundle.putSerializable("DEFAULT_VIDEO_MEDIA_INFO", videoInfo(video, data.originalVedioUrl, data.length));
                    }
                } catch (Exception e) {
                    // Any failure, whether network, HTTP status or disk, yields null. Files
                    // already written stay in the folder until clearMvCache.
                    bundle = null;
                }
                final Bundle result = bundle;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, "MVTools").start();
    }

    private static MediaInfo videoInfo(File video, String url, int length) {
        MediaInfo info = new MediaInfo();
        info.type = 1;
        info.filePath = video.getAbsolutePath();
        // These sizes are kept whenever the metadata lacks a positive width and height.
        info.width = 576;
        info.height = 576;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(info.filePath);
            // parse maps a missing or non-numeric value to 0, so a failed read leaves duration at
            // 0 and triggers the fallback below.
            info.duration = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (w > 0 && h > 0) {
                info.width = w;
                info.height = h;
            }
            info.rotation = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ignore) {
        } finally {
            try {
                // Released in finally so the retriever is freed even when setDataSource throws. An
                // IOException from release is swallowed.
                mmr.release();
            } catch (java.io.IOException ignore) {
            }
        }
        if (info.duration <= 0) {
            // the default video is made as long as the song
            info.duration = length;
        }
        // the publish form sends this address without its extension as the work's cover: the
        // server keeps the default video's cover there
        info.extra = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return info;
    }

    private static int duration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException ignore) {
            }
        }
    }

    private static int parse(String value) {
        try {
            // Example: "4500" gives 4500, while null, "" or "12.5" give 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Downloads url into dir as name plus the url's extension. */
    private static File fetch(String url, File dir, String name) throws Exception {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        // Example: ".../song.mp3?sig=1" is cut to ".../song.mp3", last is "song.mp3", and with
        // name "audio" the file becomes audio.mp3. When last has no dot, the file is just audio.
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String last = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(dir, name + (last.contains(".") ? last.substring(last.lastIndexOf('.')) : ""));
        // execute blocks until the response arrives, so fetch must run off the main thread, as it
        // does inside download's thread.
        Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx status throws here, and download turns that into a null result.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code() + " " + url);
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        return file;
    }
}
