/*
 * Holds a video's width, height and rotation in degrees as public fields; the two-argument
 * constructor leaves rotation at zero.
 */
package com.elveza.commondev.utils.media;

import java.io.Serializable;

/** 视频宽高信息*/
public class MediaWHInfo implements Serializable {
    public int width;
    public int height;
    public int rotation; // rotation degree

    public MediaWHInfo() {
        super();
    }

    public MediaWHInfo(int w , int h) {
        this.width = w;
        this.height = h;
    }
}
