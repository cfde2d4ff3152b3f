/*
 * Keeps one shared HTTP caching proxy for the process, and for each instance two maps: play tasks
 * and WatchOpusHelper listeners, both keyed by uri#position. Calls that act on an existing task
 * look it up with a fallback to the position -1 entry. Stop, display, pause, mute, listener and
 * release calls then act only when the caller's view hash code equals the task's, so a view that
 * no longer owns a task cannot drive it. loadVideo and startVideoPlay create the task on first
 * use, attach the helper for the key and then drive the task. startVideoPlay can first wait for a
 * dialog confirmation. releaseAllTask empties the instance so it can be reused.
 */
package com.elveza.dd.module.video;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elveza.commondev.utils.array.CollectionTraveralUtils;
import com.elveza.commondev.utils.array.MapTraveralCallback;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.ui.callback.CommonDialogCallback;
import com.elveza.dd.ui.interfaces.IWifiDialog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one play task per video, keyed by uri, '#' and position ("a.mp4" at 3 gives "a.mp4#3"),
 * with one WatchOpusHelper under the same key.
 */
public class PVideoPlayer {
    private static final String TAG = PVideoPlayer.class.getSimpleName();
    private static HttpProxyCacheServer sHttpCacheProxy;

    /**
     * Returns null until initCacheProxy has run once.
     */
    public static HttpProxyCacheServer getCacheProxy() {
        return sHttpCacheProxy;
    }

    /**
     * Only the first call, while the static is null, builds the proxy, and it uses the application
     * context so the static never holds an Activity. Later calls return that same instance
     * whatever context they pass.
     */
    public static HttpProxyCacheServer initCacheProxy(Context context) {
        Application application= (Application) context.getApplicationContext();
        if (sHttpCacheProxy == null) {
            sHttpCacheProxy = newProxy(application);
        }
        return sHttpCacheProxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        // 1024 * 1024 * 512 = 536,870,912 bytes (512 MiB), which still fits in an int.
        return new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 512).build();
    }

    private ConcurrentHashMap<String, IJKVideoTask> mPlayTasks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, WatchOpusHelper> mWatchOpusHelpers = new ConcurrentHashMap<>();

    /**
     * Position -1 marks a task stored without a position ("a.mp4#-1"). getTask falls back to it
     * when the exact key is missing.
     */
    private final int DEFAULT_POS=-1;
    private IWifiDialog mWifiDialog;
    private boolean isFirst=true;


    public void setWifiDialog(IWifiDialog wifiDialog) {
        mWifiDialog = wifiDialog;
    }

    private String mVideoPageChangeVideoUri;

    public void beginVideoPageChange(String uri) {
        mVideoPageChangeVideoUri = uri;
    }

    public void finishVideoPageChange(String uri) {
        mVideoPageChangeVideoUri = null;
    }

    /**
     * For example, position -1 gives "a.mp4#-1".
     */
    private static String taskKey(String uri, int position) {
        return uri + "#" + position;
    }

    /**
     * Callers pass the full task key, not the bare uri, so each uri#position gets its own helper.
     * The helper is created on first request and reused after that.
     */
    private WatchOpusHelper getWatchOpusHelper(String uri) {
        WatchOpusHelper watchOpusHelper = mWatchOpusHelpers.get(uri);
        if (watchOpusHelper == null) {
            watchOpusHelper = new WatchOpusHelper();
            mWatchOpusHelpers.put(uri, watchOpusHelper);
        }
        return watchOpusHelper;
    }

    /**
     * A task found through the -1 fallback is reused and not stored again under the exact key. The
     * first non-null extraInfo wins, and later bundles are ignored. The caller's view hash code is
     * adopted only when the task holds -1.
     */
    public void loadVideo(final String uri,final int position,final int viewHashcode, final Bundle extraInfo) {
        IJKVideoTask task = getTask(uri,position);
        if (task == null) {
            task = new IJKVideoTask(uri,position,viewHashcode,extraInfo);
            mPlayTasks.put(taskKey(uri, position), task);
        } else {
            if (task.extraInfo == null && extraInfo != null)
                task.extraInfo = extraInfo;
        }
        task.addListener(getWatchOpusHelper(taskKey(uri, position)));
        if(-1 == task.getViewHashCode()) {
            task.setViewHashCode(viewHashcode);
        }
        task.loadVideo();
    }

    /**
     * For example, getTask("a.mp4", 3) looks up "a.mp4#3" and then "a.mp4#-1". Position -1 itself
     * does a single lookup.
     */
    public IJKVideoTask getTask(String uri,int position) {
        IJKVideoTask task = mPlayTasks.get(taskKey(uri, position));
        if(null == task && position != DEFAULT_POS) {
            task = mPlayTasks.get(taskKey(uri, DEFAULT_POS));
        }
        return task;
    }

    public IJKVideoTask getTask(String uri) {
        return getTask(uri, DEFAULT_POS);
    }

    public void stopPlay(String uri,int position,int viewHashcode) {
        IJKVideoTask task = getTask(uri,position);
        if (null != task) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.stopPlay();
            }
        }
    }

    /**
     * The query methods skip the view check and return false when no task exists.
     */
    public boolean isPlaying(String uri,int position) {
        IJKVideoTask task = getTask(uri,position);
        return null != task ? task.isPlaying() : false;
    }

    public boolean isNotIdle(String uri,int position) {
        IJKVideoTask task = getTask(uri,position);
        return null != task ? task.isNotIdle() : false;
    }

    public boolean hasRenderStart(String uri,int position) {
        IJKVideoTask task = getTask(uri,position);
        return null != task ? task.hasRenderStart() : false;
    }

    public boolean hasLoaded(String uri,int position) {
        IJKVideoTask task = getTask(uri,position);
        return null != task ? task.mIsVideoLoaded : false;
    }

    public void setDisplay(String uri,int position,SurfaceTexture surface,int viewHashcode) {
        IJKVideoTask task = getTask(uri,position);
        if(null != task) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.setDisplay(surface);
            }
        }
    }

    /**
     * When the hash codes differ, the calling method does nothing and reports nothing.
     */
    private boolean checkViewHashCode(IJKVideoTask task,int viewHashcode) {
        return task.getViewHashCode() == viewHashcode;
    }

    /**
     * When on mobile data with save-flow enabled and a dialog set, all work waits for the user's
     * confirmation; otherwise it runs at once. Unlike loadVideo, the view hash code is always
     * overwritten, so the starting view takes ownership of the task.
     */
    public void startVideoPlay(final String uri,final int position,final int viewHashcode, final VideoPlayListener listener, final Bundle extraInfo) {
        TuyaAppFramework appFramework = TuyaAppFramework.getInstance();
        if (appFramework.isMobileData() && AppSettings.isSaveFlow() && mWifiDialog != null) {
            // If the dialog is never confirmed, no task is created or started.
            mWifiDialog.showWifiDialog(new CommonDialogCallback() {
                @Override
                public void onComfirm() {
                    IJKVideoTask task = getTask(uri,position);
                    if (task == null) {
                        task = new IJKVideoTask(uri,position,viewHashcode,extraInfo);
                        mPlayTasks.put(taskKey(uri, position), task);
                    } else {
                        if (task.extraInfo == null && extraInfo != null)
                            task.extraInfo = extraInfo;
                    }
                    task.setViewHashCode(viewHashcode);
                    // The caller's listener is added before the tracking helper.
                    task.addListener(listener);
                    task.addListener(getWatchOpusHelper(taskKey(uri, position)));
                    task.startVideoPlay();
                }
            });
        } else {
            IJKVideoTask task = getTask(uri,position);
            if (task == null) {
                task = new IJKVideoTask(uri,position,viewHashcode,extraInfo);
                mPlayTasks.put(taskKey(uri, position), task);
            } else {
                if (task.extraInfo == null && extraInfo != null)
                    task.extraInfo = extraInfo;
            }
            task.setViewHashCode(viewHashcode);
            task.addListener(listener);
            task.addListener(getWatchOpusHelper(taskKey(uri, position)));
            task.startVideoPlay();
        }
    }

    public void pauseVideoPlay(String uri,int position,int viewHashcode) {
        IJKVideoTask task = getTask(uri,position);
        if (task != null) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.pauseVideoPlay();
            }
        }
    }

    public void mute(String uri,int position,int viewHashcode,boolean enabled) {
        IJKVideoTask task = getTask(uri,position);
        if(null != task) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.mute(enabled);
            }
        }
    }

    public void setVideoPlayListener(String uri,int position,VideoPlayListener videoPlayListener,int viewHashcode) {
        IJKVideoTask task = getTask(uri,position);
        if(null != task) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.addListener(videoPlayListener);
            }
        }
    }

    public void release(String uri,int position,int viewHashcode) {
        IJKVideoTask task = getTask(uri,position);
        if(null != task) {
            if(checkViewHashCode(task,viewHashcode)) {
                task.release();
            }
        }
    }

    /**
     * A field, because the anonymous callback cannot assign a captured local. The method is
     * synchronized so two counts do not interleave on it.
     */
    int taskCount=0;
    public synchronized int getNonReleaseTaskCount() {
        taskCount=0;
        CollectionTraveralUtils.traveral(mPlayTasks, new MapTraveralCallback<String, IJKVideoTask>() {
            @Override
            public void onMapTraveral(IJKVideoTask value) {
                if (value.isNotIdle()) {
                    taskCount++;
                }
            }
        });
        return taskCount;
    }

    /**
     * Only non-idle tasks get release(); idle ones are simply dropped with the map. The instance
     * then holds no tasks, helpers or dialog.
     */
    public void releaseAllTask() {
        CollectionTraveralUtils.traveral(mPlayTasks, new MapTraveralCallback<String, IJKVideoTask>() {
            @Override
            public void onMapTraveral(IJKVideoTask value) {
                if (value.isNotIdle()) {
                    value.release();
                }
            }
        });
        mPlayTasks.clear();
        mWatchOpusHelpers.clear();
        mWifiDialog = null;
    }
}
