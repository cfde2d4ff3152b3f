package com.aliyun.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.common.utils.ProjectFile;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Aliyun short video SDK stand-in: a recorder with no camera. It records nothing: each
 * clip is an empty file at the output path, timed from start to stop and limited to the maximum
 * duration, with progress and results on the main thread.
 */
class Recorder implements AliyunIRecorder, AliyunIClipManager {
    private static final long TICK_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> clipPaths = new ArrayList<>();
    private final List<Long> clipDurations = new ArrayList<>();
    private RecordCallback callback;
    private CameraType cameraType = CameraType.FRONT;
    private int width;
    private int height;
    private int maxDuration = Integer.MAX_VALUE;
    private int minDuration;
    private String outputPath;
    private long startedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (startedAt < 0) return;
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (getDuration() + elapsed >= maxDuration) {
                stopRecording();
                if (callback != null) callback.onMaxDuration();
                return;
            }
            if (callback != null) callback.onProgress(elapsed);
            handler.postDelayed(this, TICK_MS);
        }
    };

    Recorder(Context context) {
        this.context = context;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return this;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        width = mediaInfo.getVideoWidth();
        height = mediaInfo.getVideoHeight();
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public void setCamera(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    @Override
    public int switchCamera() {
        cameraType = cameraType == CameraType.FRONT ? CameraType.BACK : CameraType.FRONT;
        return cameraType.getType();
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOutputPath(String path) {
        outputPath = path;
    }

    @Override
    public void startRecording() {
        if (startedAt >= 0) return;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void stopRecording() {
        if (startedAt < 0) return;
        handler.removeCallbacks(tick);
        final long duration = Math.min(SystemClock.uptimeMillis() - startedAt, maxDuration - getDuration());
        startedAt = -1;
        boolean valid = duration > 0;
        if (valid) {
            try {
                // Where the Aliyun SDK would record new video into this path, createNewFile leaves
                // any file already there untouched and returns false without throwing, so an old
                // file at the path is still counted as the new clip.
                new File(outputPath).createNewFile();
            } catch (IOException e) {
                valid = false;
            }
        }
        if (valid) {
            clipPaths.add(outputPath);
            clipDurations.add(duration);
        }
        final boolean validClip = valid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onComplete(validClip, validClip ? duration : 0);
            }
        });
    }

    @Override
    public Uri finishRecordingForEdit() {
        File file = ProjectFile.create(context);
        try {
            JSONArray clips = new JSONArray();
            for (int i = 0; i < clipPaths.size(); i++) {
                clips.put(ProjectFile.clip("video", clipPaths.get(i), 0, clipDurations.get(i)));
            }
            ProjectFile.write(file, new JSONObject().put("width", width).put("height", height).put("clips", clips));
        } catch (IOException | JSONException e) {
            if (callback != null) callback.onError(-1);
        }
        return Uri.fromFile(file);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tick);
        startedAt = -1;
        callback = null;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getMinDuration() {
        return minDuration;
    }

    @Override
    public int getDuration() {
        long total = 0;
        for (long duration : clipDurations) total += duration;
        return (int) total;
    }

    @Override
    public void deletePart() {
        if (clipPaths.isEmpty()) return;
        new File(clipPaths.remove(clipPaths.size() - 1)).delete();
        clipDurations.remove(clipDurations.size() - 1);
    }

    // No camera and no renderer: the preview, picture and effect settings have nothing to act on.

    @Override
    public void setDisplayView(GLSurfaceView view) {
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public void setBeautyLevel(int level) {
    }

    @Override
    public void setBeautyStatus(boolean on) {
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
    }

    @Override
    public void needFaceTrackInternal(boolean need) {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setFocus(float x, float y) {
    }

    @Override
    public void applyFilter(EffectFilter filter) {
    }

    @Override
    public void setRate(float rate) {
    }

    @Override
    public void setLight(FlashType flashType) {
    }
}
