package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

/**
 * Stand-in for the Aliyun short video SDK's AliyunIImport: collects videos and images into a project file.
 */
public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    void addVideo(String path, long startMs, long endMs, long overlapMs, AliyunDisplayMode mode);

    void addImage(String path, long startMs, long durationMs, AliyunDisplayMode mode);

    /** Writes the project file and returns its path (null when it can't be written). */
    String generateProjectConfigure();
}
