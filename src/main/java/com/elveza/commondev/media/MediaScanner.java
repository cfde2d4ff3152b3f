/*
 * Queues files for the Android media scanner and scans them one at a time over a single
 * MediaScannerConnection, connecting on demand and disconnecting once the queue drains.
 * enqueueScanTask adds a ScanTask and either connects or, if already connected, tries to start the
 * next scan. The connection client's callbacks then pass each result, with that task's position,
 * to the registered callback and pull the next task. mConnected, mTasks and mCurrentTask are the
 * shared state: a scan starts only while connected and with no task in flight.
 */
package com.elveza.commondev.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫描本地多媒体文件，是否已经完成
 */
public class MediaScanner {
    public static interface MediaScannerCallback {
        void onScanComplete(String path, Uri uri, int position);
    }

    private static MediaScanner mediaScanner = null;

    private MediaScannerConnection mediaScanConn = null;
    private MediaScannerClient client = null;
    private boolean mConnected = false;

    private List<ScanTask> mTasks = new CopyOnWriteArrayList<ScanTask>();
    private ScanTask mCurrentTask;
    private MediaScannerCallback mCallback;

    public void setCallback(MediaScannerCallback callback) {
        mCallback = callback;
    }

    /**
     * Each instance builds its own client and connection; overriding onServiceDisconnected marks
     * the scanner disconnected when the service link drops, so the next enqueue reconnects.
     */
    public MediaScanner(Context context) {
        if (client == null) {
            client = new MediaScannerClient();
        }
        if (mediaScanConn == null) {
            mediaScanConn = new MediaScannerConnection(context, client) {
                @Override
                public void onServiceDisconnected(ComponentName className) {
                    super.onServiceDisconnected(className);
                    mConnected = false;
                }
            };
        }
    }

    /**
     * Starts the head of the queue only when connected and nothing is in flight, so at most one
     * scanFile call is outstanding; mCurrentTask stays set until onScanCompleted clears it.
     */
    private void triggerTask() {
        if (mConnected && mTasks.size() != 0 && mCurrentTask == null) {
            mCurrentTask = mTasks.remove(0);
            mediaScanConn.scanFile(mCurrentTask.filePath, mCurrentTask.fileType);
        }
    }

    /**
     * Returns one shared scanner built from the first caller's Context; Contexts from later calls
     * are ignored.
     */
    public static MediaScanner getInstance(Context context) {
        if (mediaScanner == null) {
            mediaScanner = new MediaScanner(context);
        }
        return mediaScanner;
    }

    /**
     * The task is queued before connecting so it is already waiting when onMediaScannerConnected
     * runs; when connected, it starts at once or waits behind the in-flight scan.
     */
    public void enqueueScanTask(String filePath, String fileType, int position) {
        mTasks.add(new ScanTask(filePath, fileType, position));
        if (!mConnected) {
            mediaScanConn.connect();
        } else {
            triggerTask();
        }
    }

    private class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            // On connect, an empty queue means nothing to scan and the link is dropped; otherwise
            // mCurrentTask is cleared before triggering so a task left from an earlier connection
            // cannot block the queue.
            mConnected = true;
            if (mTasks.size() == 0) {
                mediaScanConn.disconnect();
            } else {
                mCurrentTask = null;
                triggerTask();
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The position reported is the one stored with the in-flight task, so the caller gets
            // back what it passed to enqueueScanTask.
            if (mCallback != null) {
                mCallback.onScanComplete(path, uri, mCurrentTask.position);
            }

            // With the queue empty, state is reset and the connection released, and a later
            // enqueue reconnects because mConnected is false; otherwise the next task starts on
            // the same connection.
            if (mTasks.size() == 0) {
                mConnected = false;
                mCurrentTask = null;
                mediaScanConn.disconnect();
            } else {
                mCurrentTask = null;
                triggerTask();
            }
        }
    }
}
