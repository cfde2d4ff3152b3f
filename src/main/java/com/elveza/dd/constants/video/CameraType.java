/*
 * Lists camera sources: back, front, and a third-party source.
 */
package com.elveza.dd.constants.video;

public enum CameraType {
    /**
     * 后置（主相机）
     */
    CAMERA_FACING_BACK,
    /**
     * 前置（前置相机）
     */
    CAMERA_FACING_FRONT,
    /**
     * 第三方
     */
    CAMERA_FACING_3RD
}
