package com.aliyun.struct.recorder;

/**
 * Stand-in for the Aliyun short video SDK's recorder MediaInfo: the size of the recorded video.
 */
public class MediaInfo {
    private int videoWidth;
    private int videoHeight;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /** The stand-in records at the size given, so there is no hardware size to adapt to. */
    public void setHWAutoSize(boolean autoSize) {
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
