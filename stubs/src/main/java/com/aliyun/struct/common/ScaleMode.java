package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short video SDK's ScaleMode (scale mode (letterbox or fill)).
 */
public enum ScaleMode {
    LB, PS
}
