package com.elveza.commondev.network.download;

import com.elveza.commondev.net.io.DownloadFileApi;

import java.io.Serializable;

/**
 * Downloads through DownloadFileApi, reporting to a DownloadCallback: progress and failure as a
 * percentage, completion with the path of the saved file.
 */
public class DownloadManager {

    private static DownloadManager sInstance;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * deleteFile also removes what was downloaded. Returns false when no download for url exists.
     */
    public boolean cancel(String url, boolean deleteFile) {
        return DownloadFileApi.getInstance().cancelDonwload(url, deleteFile);
    }

    /**
     * A null folder or fileName is left to DownloadFileApi to choose.
     */
    public void download(String url, String folder, String fileName, Serializable extra, DownloadCallback callback) {
        DownloadFileApi.getInstance().downloadFile(url, folder, fileName, extra, callback);
    }

    public static abstract class DownloadCallback extends DownloadFileApi.DownloadFileApiListener {

        public DownloadCallback(String url) {
            super(url);
        }

        @Override
        public abstract void onProgress(float completion);

        public abstract void onFailed(float completion);

        public abstract void onComplete(String path);

        @Override
        public void onError(float progress) {
            onFailed(progress);
        }

        @Override
        public void onFinish(String filePath) {
            onComplete(filePath);
        }
    }
}
