package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short video SDK's VideoDisplayMode (preview display mode).
 */
public enum VideoDisplayMode {
    FILL
}
