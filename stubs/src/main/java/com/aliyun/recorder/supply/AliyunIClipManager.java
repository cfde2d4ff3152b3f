package com.aliyun.recorder.supply;

/**
 * Stand-in for the Aliyun short video SDK's AliyunIClipManager: the recorded clips, durations in ms.
 */
public interface AliyunIClipManager {
    void setMaxDuration(int maxDuration);

    void setMinDuration(int minDuration);

    int getMaxDuration();

    int getMinDuration();

    /** Total of the saved clips. */
    int getDuration();

    /** Removes the last clip. */
    void deletePart();
}
