/*
 * Publishes one opus request at a time as a chain of stages: upload a video thumbnail as the
 * static cover, upload the video, then call the publish API. After each upload the URL is written
 * into the request and the request is saved in DataBank under "publish_opus_request"; the field
 * initializer reloads it, so a later instance resumes at the first empty field. mState keeps run
 * from being scheduled twice, and every stage ends by notifying the registered listeners.
 */
package com.elveza.dd.module.publish;

import android.support.annotation.NonNull;

import com.elveza.commondev.data.DataBank;
import com.elveza.commondev.data.DataBankFactory;
import com.elveza.commondev.net.io.SimpleUploadFileCallback;
import com.elveza.commondev.utils.SdCardUtil;
import com.elveza.commondev.utils.TextUtils;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.image.ThumbnailRetriver;
import com.elveza.dd.module.net.TuyaMakeOpusServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.io.TuyaNetIOApi;
import com.elveza.dd.module.thread.TuyaExecutorService;
import com.elveza.dd.utils.LocalBroadcastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Desc 作品发布管理器，负责发布作品
 */

public class PublishOpusManager implements Runnable {
    private static final String TAG = PublishOpusManager.class.getSimpleName();

    private TuyaMakeOpusServerApi mTuyaMakeOpusServerApi;
    private TuyaNetIOApi mNetIOApi;
    private TuyaExecutorService mExecutor;
    private List<PublishOpusListener> mPublishOpusListeners;
    DataBank mDataBank = DataBankFactory.get(TuYaApp.getInstance());
    /**
     * Read once at construction, so hasPendingRequest can be true before anything is enqueued when
     * an earlier request was saved and never cleared.
     */
    private PublishOpusRequest mCurrentRequest = mDataBank.get("publish_opus_request", null);

    private static final int IDLE = 0;
    private static final int HANDLING = 1;

    /**
     * HANDLING from triggerTask until a failure, cancel or clear, so a publish that is still
     * uploading reads as isPublishing.
     */
    private int mState = IDLE;

    public PublishOpusManager(TuyaMakeOpusServerApi tuyaMakeOpusServerApi, TuyaNetIOApi netIOApi, TuyaExecutorService executor) {
        mTuyaMakeOpusServerApi = tuyaMakeOpusServerApi;
        mNetIOApi = netIOApi;
        mExecutor = executor;
        mPublishOpusListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Duplicates are skipped through contains; the copy-on-write list lets listeners be added or
     * removed while a notify loop is iterating.
     */
    public void addPublishOpusListener(@NonNull PublishOpusListener opusListener) {
        if (!mPublishOpusListeners.contains(opusListener)) {
            mPublishOpusListeners.add(opusListener);
        }
    }

    public void removePublishOpusListener(@NonNull PublishOpusListener opusListener) {
        mPublishOpusListeners.remove(opusListener);
    }

    private void notifyOnPublishStart(PublishOpusRequest request) {
        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onPublishStart(request);
        }
    }

    private void notifyOnPublishProgress(PublishOpusRequest request, int progress) {
        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onPublishProgress(request, progress);
        }
    }

    private void notifyOnStaticCoverGen(PublishOpusRequest request) {
        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onStaticCoverGen(request);
        }
    }

    private void notifyOnPublishSuccess(PublishOpusRequest request) {
        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onPublishSuccess(request);
        }
    }

    /**
     * Resets state but keeps mCurrentRequest and its saved copy, so a later triggerTask retries
     * from the first stage whose URL is still empty.
     */
    private void notifyOnPublishFail(PublishOpusRequest request) {
        mState = IDLE;

        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onPublishFailed(request);
        }
    }

    /**
     * Only resets state and notifies; cancelCurrentTask is what also drops the request.
     */
    private void notifyOnPublishCancel(PublishOpusRequest request) {
        mState = IDLE;
        for (PublishOpusListener opusListener : mPublishOpusListeners) {
            opusListener.onPublishCancelled(request);
        }
    }

    public boolean hasPendingRequest() {
        return mCurrentRequest != null;
    }

    public boolean isPublishing() {
        return mState != IDLE;
    }

    public PublishOpusRequest getCurrentRequest() {
        return mCurrentRequest;
    }

    /**
     * 将发布作品请求加到队列
     */
    public void enqueueTask(PublishOpusRequest request) {
        if (mCurrentRequest == null) {
            mCurrentRequest = request;
            updateLocalRequestData(request);
            triggerTask();
        } else {
            // 已有任务
            triggerTask();
        }
    }

    /**
     * 取消当前作品的发布
     */
    public void cancelCurrentTask() {
        // Listeners are told before clearing; an upload that is already running is not stopped
        // here, and the identity check in uploadOpus keeps its result from being published.
        if (mCurrentRequest != null) {
            notifyOnPublishCancel(mCurrentRequest);
            clearCurrentTask();
        }
    }

    /**
     * 触发任务在队列上执行，如果已有任务正在处理，则不会重复执行
     */
    public void triggerTask() {
        triggerTask(0);
    }

    /**
     * 触发任务在队列上执行，如果已有任务正在处理，则不会重复执行
     *
     * @param miliSeconds 延迟执行时间
     */
    public void triggerTask(long miliSeconds) {
        // Scheduling needs both an IDLE state and a request; a call while HANDLING returns at
        // once, which is why the failure and cancel paths set IDLE again.
        if (mState == IDLE && mCurrentRequest != null) {
            mState = HANDLING;
            mExecutor.executeWithDelay(this, miliSeconds);
        }
    }

    /**
     * 清除当前发布任务的相关数据，包括硬盘中的作品文件和缩略图
     */
    private void clearCurrentTask() {
        // The request is captured before mCurrentRequest is nulled so the deletion, run on the
        // framework executor, still has both paths; putting null also removes the saved copy.
        if (mCurrentRequest != null) {
            final PublishOpusRequest tobeDelete = mCurrentRequest;
            TuyaAppFramework.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    if (tobeDelete != null) {
                        SdCardUtil.deleteFile(tobeDelete.localPath);
                        SdCardUtil.deleteFile(tobeDelete.localStaticCoverPath);
                    }
                }
            });
            mCurrentRequest = null;
            mState = IDLE;
            updateLocalRequestData(null);
        }
    }

    /**
     * 更新当前请求数据
     */
    private void updateLocalRequestData(PublishOpusRequest request) {
        mDataBank.put("publish_opus_request", request);
    }

    /**
     * 发布作品，再线程中启动，请勿直接调用
     */
    @Override
    public void run() {
        final PublishOpusRequest request = mCurrentRequest;
        // Listeners learn of an already uploaded cover at once, as on a resumed request.
        if (mCurrentRequest != null && !TextUtils.isEmpty(mCurrentRequest.staticCover)) {
            notifyOnStaticCoverGen(mCurrentRequest);
        }


        if (mCurrentRequest != null && TextUtils.isEmpty(mCurrentRequest.staticCover)) {
            uploadStaticCover(request);
        }else if(mCurrentRequest != null && TextUtils.isEmpty(mCurrentRequest.dynamicCover)){
            uploadDynamicCover(request);
        }else if (mCurrentRequest != null && TextUtils.isEmpty(mCurrentRequest.opusUrl)) {
            uploadOpus(request);
        } else if (mCurrentRequest != null) {
            publishOpus(request);
        }
    }

    /**
     * 上传缩略图
     */
    private void uploadStaticCover(final PublishOpusRequest request) {
        if(!TextUtils.isEmpty(request.staticCover)){
            uploadDynamicCover(request);
            return;
        }

        // 从用户视频截取的缩略图
        if (TextUtils.isEmpty(request.localStaticCoverPath)) {
            if(request.isUseDefaultMv){
                request.localStaticCoverPath = ThumbnailRetriver.genLocalVideoThumbnail(request.localPath, Integer.parseInt(request.opusDuration) * 1000);
            }else{
                request.localStaticCoverPath = ThumbnailRetriver.genLocalVideoThumbnail(request.localPath, 500 * 1000);
            }

            updateLocalRequestData(request);
        }
        // Sent before the upload so listeners can show the local thumbnail.
        notifyOnStaticCoverGen(request);
        if (!TextUtils.isEmpty(request.localStaticCoverPath)) {
            mNetIOApi.uploadFile(new File(request.localStaticCoverPath), "image", new SimpleUploadFileCallback() {
                @Override
                public void onUploadSuccess(String path) {
                    // Saving after each URL is what lets a restart skip this upload.
                    request.staticCover = path;
                    updateLocalRequestData(request);
                    uploadDynamicCover(request);
                }

                @Override
                public void onUploadCancel() {
                    notifyOnPublishCancel(request);
                }

                @Override
                public void onUploadFailed(int code, String msg) {
                    notifyOnPublishFail(request);
                }
            });

        } else {
            // No thumbnail could be made, so the task and its files are dropped without any
            // listener callback.
            clearCurrentTask();
        }
    }

    /**
     *  上传动态封面的接口，目前不上传动态封面，直接上传作品视频
     */
    private void uploadDynamicCover(final PublishOpusRequest request){
        uploadOpus(request);
    }

    private void uploadOpus(final PublishOpusRequest request) {
        // If the video already has a URL, this skips straight to publishing. A cleared task
        // stops here.
        if (mCurrentRequest != null && TextUtils.isEmpty(mCurrentRequest.opusUrl)) {
            mNetIOApi.uploadFile(new File(request.localPath), "video", new SimpleUploadFileCallback() {
                @Override
                public void onUploadStart() {
                    notifyOnPublishStart(request);
                }

                @Override
                public void onUploadProgress(float percent) {
                    // The cast truncates; e.g. a fraction of 0.457 becomes 45.
                    notifyOnPublishProgress(request, (int) (percent * 100));
                }

                @Override
                public void onUploadSuccess(String path) {
                    // A cancel or a newer request since the upload began makes this result stale,
                    // so it is dropped without notifying anyone.
                    if (request != mCurrentRequest) {
                        return;
                    }
                    request.opusUrl = path;
                    updateLocalRequestData(request);
                    publishOpus(request);
                }

                @Override
                public void onUploadCancel() {
                    notifyOnPublishCancel(request);
                }

                @Override
                public void onUploadFailed(int code, String msg) {
                    notifyOnPublishFail(request);
                }

            });
        } else if (request == mCurrentRequest) {
            publishOpus(request);
        }
    }

    /**
     * 发布作品接口
     */
    private void publishOpus(final PublishOpusRequest request) {
        mTuyaMakeOpusServerApi.publishOpus(request, new TuyaServerCommonCallback<PublishOpusResponse>() {
            @Override
            public void onSuccess(PublishOpusResponse response) {
                // Clearing first deletes the local files, forgets the saved request and sets IDLE
                // before listeners hear of success; the request object itself stays usable.
                clearCurrentTask();
                // The returned opus takes the cover URL from the request before it is attached to
                // the request and broadcast.
                response.data.opus.staticCover = request.staticCover;
                request.opus = response.data.opus;
                notifyOnPublishSuccess(request);
                LocalBroadcastUtils.sendOpusPublishBroadcast(request.opus);
            }

            @Override
            public void onFailure(int reason, String message) {
                notifyOnPublishFail(request);
            }
        });
    }
}
