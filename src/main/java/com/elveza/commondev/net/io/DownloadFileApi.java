/*
 * Wraps the OkGo/OkDownload download server as a process-wide singleton that starts, queries and
 * cancels downloads keyed by URL. Construction sets the download folder from SdCardUtil, sets the
 * core pool to three threads and restores tasks saved earlier. Callers register
 * DownloadFileApiListener objects per URL in mDownloadListeners, held through SoftReferences. Each
 * started task gets an InnerDownloadFileListener tagged with its URL, which looks up that list and
 * passes every OkDownload event to the live listeners as a percentage. A finished download clears
 * that URL's listener list.
 */
package com.elveza.commondev.net.io;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.elveza.commondev.utils.SdCardUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 从服务器上下载文件
 */
public class DownloadFileApi {
    private final static String TAG = DownloadFileApi.class.getSimpleName();

    private static final String DEFAULT_PATH = "Download/";
    private static final String VIDEO_PATH = "video";
    /**
     * Maps each URL to its listeners; SoftReferences let the VM reclaim a listener under memory
     * pressure, and cleared references are skipped on dispatch. CopyOnWriteArrayList lets
     * unregister remove entries while a dispatch is iterating.
     */
    private ConcurrentHashMap<String, List<SoftReference<DownloadFileApiListener>>> mDownloadListeners = new ConcurrentHashMap<String, List<SoftReference<DownloadFileApiListener>>>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadFileApi sApi;

    private DownloadFileApi() {
        initDownloadFile();
    }

    public static DownloadFileApi getInstance() {
        if (sApi == null) {
            synchronized (DownloadFileApi.class) {
                if (sApi == null) {
                    sApi = new DownloadFileApi();
                }
            }
        }
        return sApi;
    }

    private void initDownloadFile() {
        // The shared download directory is set before any task is created or restored.
        OkDownload.getInstance().setFolder(SdCardUtil.getPathByRelativePath(DEFAULT_PATH));
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
        // 获取之前的下载列表
        List<Progress> progressList = DownloadManager.getInstance().getAll();
        // restore rebuilds DownloadTask objects from the saved Progress records, so getTask(url)
        // can find downloads from before this instance existed.
        OkDownload.restore(progressList);
    }

    /**
     * Returns true only when a task exists for the URL; remove(deleteFile) drops the task and,
     * when deleteFile is true, its file as well. An empty URL or an unknown task gives false.
     */
    public boolean cancelDonwload(String url, boolean deleteFile) {
        boolean success = false;
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = OkDownload.getInstance().getTask(url);
            if (task != null) {
                task.remove(deleteFile);
                success = true;
            }
        }
        return success;
    }

    /**
     * A missing task or Progress reads as false, so a URL never downloaded and one that was
     * removed look the same here and in isDownloading.
     */
    public boolean hasDownloaded(String url) {
        boolean hasDownloaded = false;
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = OkDownload.getInstance().getTask(url);
            if (task != null && task.progress != null) {
                if (task.progress.status == Progress.FINISH) {
                    hasDownloaded = true;
                }
            }
        }

        return hasDownloaded;
    }

    public boolean isDownloading(String url) {
        boolean isDownloading = false;
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = OkDownload.getInstance().getTask(url);
            if (task != null && task.progress != null) {
                if (task.progress.status == Progress.LOADING) {
                    isDownloading = true;
                }
            }
        }

        return isDownloading;
    }

    /**
     * Returns the stored file path only for FINISH status, and an empty string otherwise,
     * including for an empty URL or a download still in progress.
     */
    public String getDownloadPath(String url) {
        String path = "";
        if (TextUtils.isEmpty(url)) {
            return path;
        }

        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null && task.progress != null) {
            if (task.progress.status == Progress.FINISH) {
                path = task.progress.filePath;
            }
        }
        return path;
    }

    /**
     * 一个url可以对应多个注册的监听器
     */
    public synchronized void registerDownloadListener(String url, DownloadFileApiListener listener) {
        // The hasRegistered flag makes registration idempotent per instance: a listener already
        // registered under any URL is ignored until it is unregistered or its download finishes.
        if (TextUtils.isEmpty(url) || listener == null || listener.hasRegistered()) {
            return;
        }

        listener.setHasRegistered(true);
        // Get-or-create then put; the method is synchronized so two registrations for one URL
        // cannot each build a list and lose one.
        List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(url);
        if (downloadListenerList == null) {
            downloadListenerList = new CopyOnWriteArrayList<SoftReference<DownloadFileApiListener>>();
        }

        downloadListenerList.add(new SoftReference<DownloadFileApiListener>(listener));
        mDownloadListeners.put(url, downloadListenerList);

    }

    /**
     * Looks up by the listener's own getUrl(), not the URL it was registered under, so the two
     * must match for removal to happen; identity comparison removes only this instance's first
     * entry.
     */
    public synchronized void unregisterDownloadListener(DownloadFileApiListener listener) {
        if (listener == null || TextUtils.isEmpty(listener.getUrl())) {
            return;
        }

        List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(listener.getUrl());
        if (downloadListenerList != null) {
            for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                DownloadFileApiListener listenerValue = listenerRef.get();
                if (listenerValue != null && listenerValue == listener) {
                    listener.setHasRegistered(false);
                    downloadListenerList.remove(listenerRef);
                    return;
                }
            }
        }
    }

    /**
     * Leaves folder and file name null, so OkDownload picks them.
     */
    public void downloadFile(String url, Serializable extra, DownloadFileApiListener listener) {
        downloadFile(url, null, null, extra, listener);
    }

    /**
     * 从服务器上下载文件，如果没有传文件存放的路径或名称，后台代码会处理
     *
     * @param url
     * @param folder 文件存放的路径
     * @param fileName 文件的名称
     * @param extra 一些额外的入参数据
     * @param listener
     */
    public void downloadFile(String url, String folder, String fileName, Serializable extra,
            DownloadFileApiListener listener) {
        // An empty URL returns before registering, so the listener gets no callbacks.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        registerDownloadListener(url, listener);

        // An existing task for the URL, including a finished or restored one, is reused, so a
        // repeat call attaches to it instead of creating a duplicate.
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task == null) {
            // The request carries a fixed header and query parameter named url, and its priority
            // is a random value from 0 to 99.
            GetRequest<File> downloadRequest = OkGo.<File> get(url).headers("url", "tuya");
            downloadRequest = downloadRequest.params("url", "tuya");
            int priority = (new Random()).nextInt(100);
            // save() stores the task, after which getTask returns it; extra travels as extra1 in
            // its Progress.
            OkDownload.request(url, downloadRequest).priority(priority).extra1(extra).folder(folder).fileName(fileName)
                .save();
            task = OkDownload.getInstance().getTask(url);
        }

        // Every call registers a fresh InnerDownloadFileListener whose tag is the URL, the key
        // used to find this URL's listeners.
        task.register(new InnerDownloadFileListener(url));
        task.start();

    }


    /**
     * Each dispatch reads the URL's list at event time, so listeners registered after the download
     * started still receive later events.
     */
    private class InnerDownloadFileListener extends DownloadListener {
        public InnerDownloadFileListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
            dispatchOnStart(progress);
        }

        private void dispatchOnStart(Progress progress) {
            List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(tag);
            if (downloadListenerList != null) {
                for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                    DownloadFileApiListener listenerValue = listenerRef.get();
                    if (listenerValue != null) {
                        // Progress.fraction runs from 0 to 1; multiplying by 100 gives the percent
                        // handed to listeners, e.g. 0.25 becomes 25.0.
                        listenerValue.onStart(progress.fraction * 100);
                    }
                }
            }
        }

        @Override
        public void onProgress(Progress progress) {
            dispatchOnProgress(progress);
        }

        private void dispatchOnProgress(Progress progress) {
            List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(tag);
            if (downloadListenerList != null) {
                for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                    DownloadFileApiListener listenerValue = listenerRef.get();
                    if (listenerValue != null) {
                        listenerValue.onProgress(progress.fraction * 100);
                    }
                }
            }
        }

        @Override
        public void onError(Progress progress) {
            // The error is printed and listeners get the fraction reached at failure; unlike
            // finish, the list is kept, so the same listeners hear a retry.
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();

            dispatchOnError(progress);
        }

        private void dispatchOnError(Progress progress) {
            List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(tag);
            if (downloadListenerList != null) {
                for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                    DownloadFileApiListener listenerValue = listenerRef.get();
                    if (listenerValue != null) {
                        listenerValue.onError(progress.fraction * 100);
                    }
                }
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            dispatchOnFinish(file, progress);
        }

        private void dispatchOnFinish(File file, Progress progress) {
            List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(tag);
            if (downloadListenerList != null) {
                for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                    DownloadFileApiListener listenerValue = listenerRef.get();
                    if (listenerValue != null) {
                        // Listeners receive progress.filePath rather than the File argument, and
                        // each live one is marked unregistered so it can be registered again.
                        listenerValue.onFinish(progress.filePath);
                        listenerValue.setHasRegistered(false);
                    }
                }
            }
            // With the entry removed, a later download of the same URL starts with an empty
            // listener list.
            mDownloadListeners.remove(tag);
        }

        @Override
        public void onRemove(Progress progress) {
            dispatchOnRemove(progress);
        }

        /**
         * Removal notifies listeners but leaves their list in place and their hasRegistered flags
         * set.
         */
        private void dispatchOnRemove(Progress progress) {
            List<SoftReference<DownloadFileApiListener>> downloadListenerList = mDownloadListeners.get(tag);
            if (downloadListenerList != null) {
                for (SoftReference<DownloadFileApiListener> listenerRef : downloadListenerList) {
                    DownloadFileApiListener listenerValue = listenerRef.get();
                    if (listenerValue != null) {
                        listenerValue.onRemove(progress.fraction * 100);
                    }
                }
            }
        }
    }

    /**
     * Base listener whose callbacks do nothing until overridden; its url is what
     * unregisterDownloadListener searches by, and hasRegistered is maintained by DownloadFileApi.
     */
    public static class DownloadFileApiListener {
        private String url;
        private boolean hasRegistered;

        public DownloadFileApiListener(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public boolean hasRegistered() {
            return hasRegistered;
        }

        public void setHasRegistered(boolean hasRegistered) {
            this.hasRegistered = hasRegistered;
        }

        public void onStart(float progress) {}

        public void onProgress(float progress) {}

        public void onError(float progress) {}

        public void onFinish(String filePath) {}

        public void onRemove(float progress) {}
    }
}
