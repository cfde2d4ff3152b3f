package com.aliyun.qupai.editor;

import com.aliyun.struct.common.VideoDisplayMode;

/**
 * Stand-in for the Aliyun short video SDK's AliyunIPlayer: the editor's preview player, times in µs.
 */
public interface AliyunIPlayer {
    void start();

    void resume();

    void pause();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seek(long positionUs);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnPlayCallbackListener(OnPlayCallback callback);

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);
}
