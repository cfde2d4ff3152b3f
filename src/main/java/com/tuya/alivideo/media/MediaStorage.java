/*
 * Gives MediaLoader the method and listener names that older callers use, each passing straight
 * through to the loader.
 */
package com.tuya.alivideo.media;

import android.content.Context;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.util.List;

/**
 * MediaLoader under its older names (VideoChoseAdapter).
 */
public class MediaStorage extends MediaLoader {

    public interface OnMediaDataUpdate {
        void onDataAdd(List<MediaInfo> list);

        void onDataUpdate(MediaInfo info, int index);
    }

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
        super(context, jsonSupport);
    }

    public void setVideoDurationRange(int minMs, int maxMs) {
        setDurationRange(minMs, maxMs);
    }

    public void setOnMediaDataUpdateListener(final OnMediaDataUpdate listener) {
        // This uses the loader's single callback slot, so it replaces any callback set through
        // setLoadCallback, and a later setLoadCallback replaces this one.
        setLoadCallback(new LoadCallback() {
            @Override
            public void onMediaLoaded(List<MediaInfo> list) {
                listener.onDataAdd(list);
            }

            @Override
            public void onMediaUpdated(MediaInfo info, int index) {
                listener.onDataUpdate(info, index);
            }
        });
    }

    public void startFetchmedias() {
        startLoad();
    }

    public void cancelTask() {
        cancelLoad();
    }
}
