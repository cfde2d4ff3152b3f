package com.aliyun.qupai.editor.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.common.VideoDisplayMode;

/**
 * Part of the Aliyun short video SDK stand-in: the editor's preview player. It decodes and shows
 * nothing; it keeps the play position over the project's duration and reports prepare, start,
 * seek and completion on the main thread.
 */
class Player implements AliyunIPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long durationUs;
    private volatile long positionUs;
    private volatile long startedAt = -1; // uptime ms while playing
    private OnPreparedListener preparedListener;
    private OnPlayCallback callback;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            positionUs = durationUs;
            startedAt = -1;
            if (callback != null) callback.onPlayCompleted();
        }
    };

    Player(long durationUs) {
        this.durationUs = durationUs;
        // Prepared is reported on the next main-loop turn without any decoding, so only a listener
        // set before then receives it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        pause();
        positionUs = 0;
        play();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPlayStarted();
            }
        });
    }

    @Override
    public void resume() {
        if (!isPlaying()) play();
    }

    @Override
    public void pause() {
        if (!isPlaying()) return;
        positionUs = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(completion);
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        long started = startedAt;
        // The position comes from uptime, not from decoded frames: 2.5 s after play starts from
        // 1,000,000 µs it reads 3,500,000 µs, capped at the duration.
        return started < 0 ? positionUs : Math.min(durationUs, positionUs + (SystemClock.uptimeMillis() - started) * 1000);
    }

    @Override
    public long getDuration() {
        return durationUs;
    }

    @Override
    public void seek(long position) {
        boolean playing = isPlaying();
        pause();
        positionUs = Math.max(0, Math.min(position, durationUs));
        if (playing) play();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSeekDone();
            }
        });
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, (durationUs - positionUs) / 1000);
    }

    void error() {
        if (callback != null) callback.onError(-1);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnPlayCallbackListener(OnPlayCallback callback) {
        this.callback = callback;
    }

    /** Nothing is shown, so there is no display mode or background to apply. */
    @Override
    public void setDisplayMode(VideoDisplayMode mode) {
    }

    @Override
    public void setFillBackgroundColor(int color) {
    }
}
