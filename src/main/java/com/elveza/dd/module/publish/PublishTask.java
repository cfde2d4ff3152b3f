/*
 * Drives one persisted publish request through composing a video, uploading a cover image and the
 * video, and posting the result to the server. run() picks the first stage whose output field on
 * the request is still empty. Each stage writes its output back and saves the request, so a
 * restarted app resumes where it stopped. The state flag keeps at most one run queued, and enabled
 * lets pause() stop each stage at its next check. Observers follow progress through the registered
 * PublishListeners.
 */
package com.elveza.dd.module.publish;

import android.support.annotation.NonNull;
import android.util.Log;

import com.aliyun.qupai.editor.AliyunICompose;
import com.tuya.alivideo.edit.ComposeFactory;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.upload.listener.SimpleUploadListener;
import com.elveza.commondev.utils.StorageUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.module.api.OpusApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.upload.oss.OssUploader;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.task.TaskExecutor;
import com.elveza.dd.module.video.VideoThumbnailUtil;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;
import com.elveza.dd.utils.LocalBroadcastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishTask implements Runnable {

    private static final String TAG = PublishTask.class.getSimpleName();

    // 0：空闲，1：已排队或执行中
    private int state = 0;

    /**
     * Starts false and becomes true in the constructor; pause() and resume() flip it, and every
     * stage method returns early while it is false.
     */
    private boolean enabled = false;

    /**
     * Declared before pendingRequest, so it is already set when that field's initializer reads
     * from it.
     */
    DataStore dataStore = DataStoreProvider.getDataStore(TuYaApp.getInstance());

    /**
     * Restores a request saved under "publish_opus_request" by an earlier session, so
     * hasPendingRequest() can be true before any submit().
     */
    private PublishOpusRequest pendingRequest = dataStore.get("publish_opus_request", null);
    private OpusApi scheduler;
    private OssUploader ossUploader;
    private TaskExecutor mainExecutor;
    private List<PublishListener> listeners;

    public PublishTask(OpusApi scheduler, OssUploader ossUploader, TaskExecutor mainExecutor) {
        this.scheduler = scheduler;
        this.ossUploader = ossUploader;
        this.mainExecutor = mainExecutor;
        // Copy-on-write, so a listener may add or remove listeners inside a callback without
        // disturbing the loop that is notifying.
        this.listeners = new CopyOnWriteArrayList<>();
        enabled = true;
    }

    public void addListener(@NonNull PublishListener listener) {
        // The contains check keeps a listener from being registered, and so notified, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull PublishListener listener) {
        listeners.remove(listener);
    }

    private void notifyComposeStart(PublishOpusRequest request) {
        for (PublishListener listener : listeners) {
            listener.onComposeStart(request);
        }
    }

    private void notifyProgress(PublishOpusRequest request, int progress) {
        for (PublishListener listener : listeners) {
            listener.onProgress(request, progress);
        }
    }

    private void notifyReady(PublishOpusRequest request) {
        for (PublishListener listener : listeners) {
            listener.onReady(request);
        }
    }

    private void notifyUploadStart(PublishOpusRequest request) {
        for (PublishListener listener : listeners) {
            listener.onUploadStart(request);
        }
    }

    private void notifyFailed(PublishOpusRequest request) {
        // Resetting state lets a later scheduleNow() queue the request again for a retry; the
        // failed request stays pending.
        this.state = 0;
        for (PublishListener listener : listeners) {
            listener.onFailed(request);
        }
    }

    private void notifySucceeded(PublishOpusRequest request) {
        this.state = 0;
        for (PublishListener listener : listeners) {
            listener.onSucceeded(request);
        }
    }


    public boolean hasPendingRequest() {
        return pendingRequest != null;
    }

    public boolean isBusy() {
        return state != 0;
    }

    public PublishOpusRequest getPendingRequest() {
        return pendingRequest;
    }

    public void submit(PublishOpusRequest request) {
        // Only one request is held at a time: while another is pending, the argument is ignored
        // and only the existing request is rescheduled.
        if (pendingRequest == null) {
            pendingRequest = request;
            // Persisted before scheduling, so the request survives a restart even if no stage has
            // run yet.
            saveRequest(request);
            scheduleNow();
        } else {
            scheduleNow();
        }
    }

    public void cancelPublish() {
        if (null != pendingRequest) {
            // Listeners receive onSucceeded for a cancel; then the request is dropped and its
            // local file deleted.
            notifySucceeded(pendingRequest);
            clearPending();
        }
    }

    public void scheduleNow() {
        scheduleAfter(0);
    }

    public void scheduleAfter(long delayMillis) {
        // Setting state to 1 before scheduling means repeated calls queue run() once, until a
        // stage resets state to 0.
        if (state == 0 && pendingRequest != null) {
            state = 1;
            mainExecutor.schedule(this, delayMillis);
        }
    }

    public void pause() {
        // Resetting state lets scheduleNow() queue a fresh run after resume(); a stage reached
        // meanwhile returns at its enabled check.
        this.enabled = false;
        this.state = 0;
    }

    public void resume() {
        // Only re-enables stages; nothing is scheduled here, so scheduleNow() is needed to
        // continue.
        this.enabled = true;
    }

    private void clearPending() {
        if (pendingRequest != null) {

            // Copied to a final local because the background deletion runs after pendingRequest is
            // set to null below.
            final PublishOpusRequest request = pendingRequest;

            // The composed local video is deleted on the config's executor, off the calling
            // thread.
            AppManager.getInstance().getConfig().execute(new Runnable() {
                @Override
                public void run() {
                    if (request != null) {
                        StorageUtils.deleteFile(request.localPath);
                    }
                }
            });

            pendingRequest = null;
            state = 0;
            // Saving null removes the persisted request so it is not restored on the next start.
            saveRequest(null);
        }
    }

    private void saveRequest(PublishOpusRequest request) {
        dataStore.put("publish_opus_request", request);
    }



    @Override
    public void run() {
        // Captured once; the stage calls below receive this object even though the checks read the
        // field.
        final PublishOpusRequest request = pendingRequest;

        // First ensures a cover image path. With none yet and an original media path present,
        // materialType chooses it: 1 or 2 take a frame at 500000 us (half a second) of the
        // original media, 3 reuses staticCover, and 4 uses the original media itself. Any other
        // type leaves it empty but still saves and notifies.
        if (pendingRequest != null && StringUtils.isEmpty(pendingRequest.uploadStaticCoverPath)
            && !StringUtils.isEmpty(pendingRequest.originalMediaPath)) {
            if (request.materialType == 1 || request.materialType == 2) {
                request.uploadStaticCoverPath = VideoThumbnailUtil.extractFrame(request.originalMediaPath, 500 * 1000);
            } else if (request.materialType == 3){
                request.uploadStaticCoverPath = request.staticCover;
            } else if (request.materialType == 4) {
                request.uploadStaticCoverPath = request.originalMediaPath;
            }
            saveRequest(request);
            notifyReady(pendingRequest);
        } else if (pendingRequest != null && (!StringUtils.isEmpty(pendingRequest.uploadStaticCoverPath)
                || !StringUtils.isEmpty(pendingRequest.localStaticCoverPath)
                || !StringUtils.isEmpty(pendingRequest.staticCover))) {
            // A cover is already known in some form, so listeners are told it is ready on every
            // run.
            notifyReady(pendingRequest);
        }

        // Then dispatches on the first missing output, in pipeline order: no localPath composes,
        // no staticCover uploads the cover, no dynamicCover or no opusUrl uploads the video, and
        // with all set it only publishes. For example, a request resumed with localPath and
        // staticCover but no opusUrl goes straight to the video upload.
        if (pendingRequest != null && StringUtils.isEmpty(pendingRequest.localPath)) {
            composeVideo(request);
        } else if (pendingRequest != null && StringUtils.isEmpty(pendingRequest.staticCover)) {
            uploadCover(request);
        } else if (pendingRequest != null && StringUtils.isEmpty(pendingRequest.dynamicCover)) {
            uploadVideoIfNeeded(request);
        } else if (pendingRequest != null && StringUtils.isEmpty(pendingRequest.opusUrl)) {
            uploadVideo(request);
        } else if (pendingRequest != null) {
            publishOpus(request);
        }

    }

    private void composeVideo(final PublishOpusRequest request) {
        if (!enabled) return;
        // Composition needs the config JSON path; without it the request fails but stays pending.
        if (StringUtils.isEmpty(request.mConfigJsonPath)) {
            notifyFailed(request);
            Log.w(TAG, "mConfigJsonPath is null");
            return;
        }

        final String outputPath = StorageUtils.getPath("export")
                + System.currentTimeMillis() + ".mp4";

        File tempFile = new File(StorageUtils.getPath("export"));
        // Creates the export directory so the composer can write to outputPath.
        tempFile.mkdirs();

        AliyunICompose iCompose = ComposeFactory.INSTANCE.getInstance();

        notifyComposeStart(request);

        iCompose.compose(request.mConfigJsonPath,
                outputPath,
                new AliyunICompose.AliyunIComposeCallBack() {
                    @Override
                    public void onComposeError(int errorCode) {
                        ToastUtils.show("合成失败");
                        // Compose errors drop the whole request after the listeners are told.
                        notifyFailed(request);
                        clearPending();
                    }

                    @Override
                    public void onComposeProgress(final int progress) {
                        // Composing fills the first half of the progress range: 80 reported
                        // becomes 40, and the video upload covers 50 to 100.
                        notifyProgress(request, progress / 2);
                    }

                    @Override
                    public void onComposeCompleted() {
                        request.localPath = outputPath;
                        // Once localPath is set, run() never composes again, so the config path is
                        // no longer needed.
                        request.mConfigJsonPath = null;
                        // Saved only while it is still the pending request, so a cancelled one
                        // is not resumed on the next start.
                        if (request == pendingRequest) {
                            saveRequest(request);
                        }

                        // uploadCover runs through mainExecutor instead of directly inside the
                        // composer callback.
                        mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ToPublishOpusActivity.clearCache();
                                uploadCover(request);
                            }
                        });


                    }
                });

    }

    private void uploadCover(final PublishOpusRequest request) {
        if (!enabled) return;

        // A cover already uploaded skips straight to the video.
        if (!StringUtils.isEmpty(request.staticCover)) {
            uploadVideoIfNeeded(request);
        } else {
            if (StringUtils.isEmpty(request.localStaticCoverPath)) {
                if (request.isUseDefaultMv) {
                    // opusDuration (ms) must parse as a number, or a NumberFormatException is thrown.
                    // For example, "12000" extracts at 12000000 us.
                    request.localStaticCoverPath = VideoThumbnailUtil.extractFrame(request.localPath,
                            Long.parseLong(request.opusDuration) * 1000L);
                } else {
                    request.localStaticCoverPath = VideoThumbnailUtil.extractFrame(request.localPath, 500 * 1000);
                }
                saveRequest(request);
            }
            // Lets listeners show the local cover before it is uploaded.
            notifyReady(request);

            // Checked again so that a pause() made during the extraction or the listener calls
            // stops here before the upload.
            if (!enabled) return;

            if (!StringUtils.isEmpty(request.localStaticCoverPath)) {
                // The cover goes up as type "image"; the returned URL becomes staticCover and is
                // saved before moving on, so a retry does not upload it again.
                ossUploader.upload(new File(request.localStaticCoverPath), "image", new SimpleUploadListener() {

                    @Override
                    public void onSuccess(String url) {
                        request.staticCover = url;
                        saveRequest(request);
                        uploadVideoIfNeeded(request);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        notifyFailed(request);
                    }
                });
            } else {
                // No cover frame could be made, so the request is dropped and its file deleted
                // without any listener callback.
                clearPending();
            }
        }
    }

    private void uploadVideoIfNeeded(final PublishOpusRequest request) {
        if (!enabled) return;
        uploadVideo(request);
    }


    private void uploadVideo(final PublishOpusRequest request) {

        if (!enabled) return;

        // This tests pendingRequest rather than the argument. A null pendingRequest means the
        // request was cancelled, so nothing more is done. An existing opusUrl skips the upload
        // and goes straight to publish.
        if (null == pendingRequest) {
            return;
        }
        if (!StringUtils.isEmpty(pendingRequest.opusUrl)) {
            publishOpus(request);
            return;
        }

        // The file at localPath goes up as type "video".
        ossUploader.upload(new File(request.localPath), "video", new SimpleUploadListener() {

            @Override
            public void onStart() {
                // Listeners get onComposeStart again when the upload begins.
                notifyComposeStart(request);
            }

            @Override
            public void onProgress(float progress) {
                // Maps the upload fraction onto 50 to 100: 0.5 becomes 75.
                notifyProgress(request, (int) (progress * 50 + 50));
            }

            @Override
            public void onSuccess(String url) {
                request.opusUrl = url;
                // Saved before publishing, so a failed publish retries without uploading the video
                // again.
                saveRequest(request);
                publishOpus(request);
            }

            @Override
            public void onError(int code, String errorMessage) {
                notifyFailed(request);
            }
        });

    }

    private void publishOpus(final PublishOpusRequest request) {
        if (!enabled) return;
        scheduler.publishOpus(request, new ResponseCallback<PublishOpusResponse>() {
            @Override
            public void onSuccess(PublishOpusResponse response) {
                // Cleared first: the pending request and its persisted copy are removed, and the
                // local video deletion is queued before listeners hear the result.
                clearPending();

                // 返回的作品使用请求中的封面
                response.data.opus.staticCover = request.staticCover;
                // The published opus is attached to the request, and listeners are told through
                // onUploadStart, not onSucceeded, before the broadcast.
                request.opus = response.data.opus;
                notifyUploadStart(request);
                LocalBroadcastUtils.sendOpusPublishBroadcast(request.opus);
            }

            @Override
            public void onError(int code, String message) {
                // A failed publish keeps the request pending with opusUrl set, so the next run
                // only publishes.
                notifyFailed(request);
            }
        });
    }

}
