package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer: forwards to android.media.MediaPlayer.
 * <p> Like ijkplayer, it reports MEDIA_INFO_VIDEO_RENDERING_START once per source when playback
 * starts on a surface (android.media.MediaPlayer does not always report it), on the main looper.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener mInfoListener;
    private boolean mHasSurface;
    private boolean mRenderingStarted;
    private volatile boolean mReleased;

    /** No native libraries to load: android.media.MediaPlayer does the work. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** No native profiler. */
    public static void native_profileBegin(String libName) {
    }

    public void setDataSource(String path) throws IOException {
        mRenderingStarted = false;
        mPlayer.setDataSource(path);
    }

    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
        mHasSurface = surface != null;
        if (mHasSurface && mPlayer.isPlaying()) {
            reportRenderingStart();
        }
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
        if (mHasSurface) {
            reportRenderingStart();
        }
    }

    private void reportRenderingStart() {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (!mReleased && !mRenderingStarted && mInfoListener != null && mPlayer.isPlaying()) {
                    mRenderingStarted = true;
                    mInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        };
        // on the main looper at once: the first frame (position 0) is the one shown now, not after
        // whatever the looper has queued
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            mHandler.post(report);
        }
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public void release() {
        mReleased = true;
        mPlayer.release();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // ijkplayer passes the video's sample aspect ratio; this stub always passes 1 and
                // 1.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mInfoListener = listener;
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // A rendering start from android.media.MediaPlayer after the stub's own report for
                // this source is swallowed, returning true without reaching the listener.
                if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (mRenderingStarted) {
                        return true;
                    }
                    mRenderingStarted = true;
                }
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
