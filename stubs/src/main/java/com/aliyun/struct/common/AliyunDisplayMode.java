package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short video SDK's AliyunDisplayMode (display mode of an imported clip).
 */
public enum AliyunDisplayMode {
    DEFAULT
}
