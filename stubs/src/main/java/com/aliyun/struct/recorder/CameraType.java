package com.aliyun.struct.recorder;

import android.hardware.Camera;

/**
 * Stand-in for the Aliyun short video SDK's CameraType: the type is the camera's facing.
 */
public enum CameraType {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT), BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
