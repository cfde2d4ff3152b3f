/*
 * Plays accompaniment audio by id, fetching its URL from the topic service on a cache miss and
 * keeping fetched URLs in a static map. requestAccomId holds the id of the one request in flight,
 * with 0 meaning none; it drops duplicate requests and lets a late response play only if its id is
 * still the one wanted.
 */
package com.elveza.dd.utils;

import android.support.v4.util.ArrayMap;

import com.elveza.dd.data.entity.AccomUrl;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;

public class AccomUtils {
    /**
     * Keyed by accomId; 10 is the initial capacity, not a limit.
     */
    private static ArrayMap<Long, AccomUrl> cache = new ArrayMap<>(10);
    private static long requestAccomId;

    public static void cancelPlay() {
        // A response arriving after this is still cached but not played.
        requestAccomId = 0;
    }

    public static void playAccom(Accompaniment accom) {
        playAccom(accom.id);
    }

    public static void playAccom(final long accomId) {
        AccomUrl accomUrl = cache.get(accomId);
        if (accomUrl != null) {
            requestAccomId = 0;
            play(accomUrl);
        } else {
            // A repeat call for the pending id is ignored; a new id replaces it. Example:
            // playAccom(5), then playAccom(7) before 5 returns, leaves requestAccomId at 7, so the
            // URL for 5 is cached but not played.
            if (requestAccomId != accomId) {
                requestAccomId = accomId;
                AppManager.getInstance().getFileCache().getTopicService()
                        .getAccompanimentUrl(requestAccomId, new ResponseCallback<GetAccomUrlResponse>() {
                            @Override
                            public void onSuccess(GetAccomUrlResponse response) {
                                if (response.data != null && response.data.accom != null
                                        && response.data.accom.size() > 0) {
                                    AccomUrl url = response.data.accom.get(0);
                                    cache.put(url.accomId, url);
                                    if (requestAccomId == url.accomId) {
                                        play(url);
                                    }
                                }
                                // Cleared even when the response held no URL, so a later call for
                                // the same id can retry.
                                if (requestAccomId == accomId) {
                                    requestAccomId = 0;
                                }
                            }

                            @Override
                            public void onError(int errorType, String errMsg) {
                                if (requestAccomId == accomId) {
                                    requestAccomId = 0;
                                }
                            }
                        });
            }
        }
    }

    private static void play(AccomUrl accom) {
        // An expired URL is dropped from the cache and fetched again through playAccom.
        if (accom.isExpired()) {
            cache.remove(accom.accomId);
            playAccom(accom.accomId);
        } else {
            MusicPlayer.I.init();
            MusicPlayer.I.play(accom.accessUrl);
        }
    }
}
