package com.elveza.dd.comments;

import android.widget.TextView;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;

/**
 * The comment and share tests start logged in, with a work as the server has it, the way a feed
 * card hands it to the comment and share buttons.
 */
final class Session {

    /** Boots the app and logs in with the seed's password through the login screen. */
    static Phone loginAs(String phoneNumber) throws Exception {
        Phone phone = new Phone().boot();
        // the way any button that needs a user does it: checkLogin opens the login screen (a
        // user of an earlier test in this sandbox may still be signed in)
        if (!LoginPref.checkLogin()) {
            phone.settle();
            phone.step("type phone_num " + phoneNumber);
            phone.step("type password 123456");
            phone.step("tap login");
        }
        return phone;
    }

    /** A work as the app fetches it, or null; fast songs come from their own detail call. */
    static Opus opus(Phone phone, long opusId, boolean fastSong) throws Exception {
        final Opus[] opus = new Opus[1];
        ResponseCallback<GetOpusDetailResponse> callback = new ResponseCallback<GetOpusDetailResponse>() {
            @Override
            public void onSuccess(GetOpusDetailResponse response) {
                opus[0] = response.data.opus;
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        if (fastSong) {
            AppManager.getInstance().getFileCache().getOpusApi().getOpusDetailSimple(opusId, callback);
        } else {
            AppManager.getInstance().getFileCache().getOpusApi().getOpusDetail(opusId, "", callback);
        }
        phone.settle();
        return opus[0];
    }

    /** A topic as the app fetches it. */
    static Topic topic(Phone phone, long topicId) throws Exception {
        final Topic[] topic = new Topic[1];
        AppManager.getInstance().getFileCache().getHomepageApi().getTopicInfo(topicId, new ResponseCallback<GetTopicInfoResponse>() {
            @Override
            public void onSuccess(GetTopicInfoResponse response) {
                topic[0] = response.data.topic;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        phone.settle();
        return topic[0];
    }

    static String text(Phone phone, String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }
}
