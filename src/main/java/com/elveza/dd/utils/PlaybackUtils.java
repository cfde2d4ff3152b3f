package com.elveza.dd.utils;

import android.support.v4.util.ArrayMap;

import com.elveza.dd.data.entity.AccomUrl;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;

/**
 * AccomUtils on the app's OpusApi: plays an accompaniment through MusicPlayer once its URL is
 * known (URLs cached by accompaniment id until they expire); stop forgets a pending request.
 */
public class PlaybackUtils {
    private static ArrayMap<Long, AccomUrl> cache = new ArrayMap<>(10);
    private static long requestAccomId;

    public static void stop() {
        // A response that arrives after this is cached but not played.
        requestAccomId = 0;
    }

    public static void play(Accompaniment accom) {
        play(accom.id);
    }

    private static void play(long accomId) {
        AccomUrl accomUrl = cache.get(accomId);
        if (accomUrl != null) {
            requestAccomId = 0;
            play(accomUrl);
        } else if (requestAccomId != accomId) {
            requestAccomId = accomId;
            AppManager.getInstance().getFileCache().getTopicService()
                    .getAccompanimentUrl(accomId, new ResponseCallback<GetAccomUrlResponse>() {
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
                            requestAccomId = 0;
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            requestAccomId = 0;
                        }
                    });
        }
    }

    private static void play(AccomUrl accom) {
        if (accom.isExpired()) {
            cache.remove(accom.accomId);
            play(accom.accomId);
        } else {
            MusicPlayer.I.init();
            MusicPlayer.I.play(accom.accessUrl);
        }
    }
}
