package com.aliyun.struct.recorder;

/**
 * Stand-in for the Aliyun short video SDK's FlashType.
 */
public enum FlashType {
    OFF, TORCH
}
