/*
 * Chooses between filling a fixed ratio and keeping the video's own ratio.
 */
package com.elveza.dd.constants.video;

public enum VideoDisplayMode {
    /**
     * 铺满(达到6:5或9:5比例)
     */
    FILL ,
    /**
     * 视频自带比例(填满高度)
     */
    SCALE
}
