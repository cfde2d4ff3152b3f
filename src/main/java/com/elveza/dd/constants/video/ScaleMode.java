/*
 * Two scaling choices for video: LB stretches, PS crops.
 */
package com.elveza.dd.constants.video;

public enum ScaleMode {
    /**
     * LB，拉伸
     */
    LB,
    /**
     * PS，裁剪
     */
    PS;
}
