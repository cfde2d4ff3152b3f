package com.aliyun.qupai.editor;

import android.view.SurfaceView;

import com.aliyun.struct.effect.EffectBean;

/**
 * Stand-in for the Aliyun short video SDK's AliyunIEditor: edits one project file.
 */
public interface AliyunIEditor {
    void init(SurfaceView surfaceView);

    /** Null when the project can't be read. */
    AliyunIPlayer createAliyunPlayer();

    void applyMV(EffectBean effect);

    void applyMusic(EffectBean effect);

    void applyFilter(EffectBean effect);

    void onResume();

    void onPause();

    void onDestroy();
}
