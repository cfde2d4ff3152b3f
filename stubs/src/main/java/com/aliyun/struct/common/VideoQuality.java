package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short video SDK's VideoQuality (video quality).
 */
public enum VideoQuality {
    SSD, HD
}
