package com.elveza.dd.constants.video;

/**
 * 定义对焦模式
 */
public enum FocusMode {
    /**
     * 自动（默认）
     */
    FOCUS_MODE_AUTO ,
    /**
     * 连续（存在反复调整，引起视频卡顿）
     */
    FOCUS_MODE_CONTINUE
}
