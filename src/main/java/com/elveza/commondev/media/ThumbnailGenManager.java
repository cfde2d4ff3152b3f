/*
 * Generates video thumbnails one at a time on a dedicated HandlerThread, so the calling thread
 * never decodes video. enqueueTask appends a ThumbTask and posts GEN_THUMBNAIL. The worker's
 * handler takes the head of the queue, builds a mini-kind thumbnail, writes it as JPEG and calls
 * the callback on the worker thread, then posts again while tasks remain. cancelTask sets a flag
 * and quits the thread, after which no further thumbnails are produced.
 */
package com.elveza.commondev.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.elveza.commondev.utils.InnerHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频缩略图生成任务队列管理（后台线程，不会阻塞主线程）
 *
 */
public class ThumbnailGenManager {
    private static final int GEN_THUMBNAIL = 1;

    public interface ThumbnailGenCallback {
        void onThumbnailGenComplete(String filePath, String fileType, String thumbnaiPath, int position);
    }

    private List<ThumbTask> mTasks = new CopyOnWriteArrayList<ThumbTask>();
    private ThumbTask mCurrentTask;
    private ThumbnailGenCallback mCallback;
    private boolean mIsCancelled = false;
    private HandlerThread mThread = null;
    private Handler mHandler;

    public void setCallback(ThumbnailGenCallback callback) {
        mCallback = callback;
    }

    public ThumbnailGenManager() {
        mThread = new HandlerThread("ThumbnailGenManager");
        mThread.start();
        mHandler = new WorkHandler(mThread.getLooper());
    }

    /**
     * Any pending message is removed before one is posted, so at most one GEN_THUMBNAIL is queued
     * however many tasks arrive; each message handles one task and then re-posts.
     */
    private void triggerTask() {
        if (mTasks.size() != 0 && mCurrentTask == null) {
            mHandler.removeMessages(GEN_THUMBNAIL);
            mHandler.sendEmptyMessage(GEN_THUMBNAIL);
        }
    }

    private void genThumbnail() {
        if (mTasks.isEmpty()) {
            return;
        }
        mCurrentTask = mTasks.remove(0);
        // createVideoThumbnail can return null for an unreadable video; saveBitmap2Jpg then
        // returns false without writing, and since that result is not checked, the callback still
        // fires with thumbPath.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mCurrentTask.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        ImageUtils.saveBitmap2Jpg(bitmap, mCurrentTask.thumbPath);
        // Checking mIsCancelled again suppresses the callback if cancelTask ran while this
        // thumbnail was being built.
        if (!mIsCancelled && mCallback != null) {
            mCallback.onThumbnailGenComplete(mCurrentTask.filePath, mCurrentTask.fileType, mCurrentTask.thumbPath,
                mCurrentTask.position);
        }
        mCurrentTask = null;
    }

    public void enqueueTask(String filePath, String fileType, String thumbnaiPath, int position) {
        mTasks.add(new ThumbTask(filePath, fileType, thumbnaiPath, position));
        triggerTask();
    }

    /**
     * Quitting the looper ends the worker thread, and nothing here restarts it; create a new
     * manager for further work.
     */
    public void cancelTask() {
        mIsCancelled = true;
        mHandler.removeMessages(GEN_THUMBNAIL);
        mThread.quit();
    }

    class WorkHandler extends InnerHandler {
        public WorkHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GEN_THUMBNAIL:
                    if (!mIsCancelled) {
                        genThumbnail();
                        triggerTask();
                    }
                    break;
            }
        }
    }
}
