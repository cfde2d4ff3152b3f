package com.aliyun.recorder.supply;

import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;

/**
 * Stand-in for the Aliyun short video SDK's AliyunIRecorder.
 */
public interface AliyunIRecorder {
    void setDisplayView(GLSurfaceView view);

    void setRotation(int rotation);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo mediaInfo);

    int getCameraCount();

    void setCamera(CameraType cameraType);

    /** Returns the type of the camera now in use. */
    int switchCamera();

    void setBeautyLevel(int level);

    void setBeautyStatus(boolean on);

    void setVideoQuality(VideoQuality quality);

    void needFaceTrackInternal(boolean need);

    void setRecordCallback(RecordCallback callback);

    void startPreview();

    void stopPreview();

    void setZoom(float zoom);

    void setMute(boolean mute);

    void setFocus(float x, float y);

    void applyFilter(EffectFilter filter);

    void setRate(float rate);

    void setLight(FlashType flashType);

    void setOutputPath(String path);

    void startRecording();

    void stopRecording();

    /** Writes the project file of the recorded clips and returns it. */
    Uri finishRecordingForEdit();

    void destroy();
}
