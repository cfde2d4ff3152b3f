/*
 * Follows a work from the publish form to the backend. publishForm walks from the lyric screen to
 * the form, picks a topic, types a caption and registers a listener on the download manager; the
 * listener records failures and upload starts in events and keeps the last uploaded request. The
 * tests publish publicly or privately and use failUploads to make the server refuse one upload.
 * They then check the banner's retry and cancel buttons, an upload resumed after logging in again,
 * sharing, and the stored work read through HomeScreen.backend.
 */
package com.elveza.dd.maker;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.home.HomeScreen;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.publish.PublishListenerAdapter;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;


import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** What PublishTask told its listeners: "failed", and "published" (its onUploadStart). */
    private final List<String> events = new ArrayList<>();
    /**
     * The request handed to the latest onUploadStart. It is null until an upload starts, and the
     * tests read its opusId to find the work on the backend.
     */
    private PublishOpusRequest published;

    /** From the lyric screen through the default MV to the publish form, with a caption and a topic. */
    private Phone publishForm() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        phone.step("tap 下一步");
        phone.step("tap btn_next_step");
        assertTrue(phone.foreground() instanceof ToPublishOpusActivity);
        phone.step("tap tv_topic");
        phone.step("tap 夏日说唱");
        phone.step("type editText 夏天的歌");
        // The listener is added after the form is filled and before any publish tap, so events
        // holds only this test's upload outcomes.
        AppManager.getInstance().getDownloadManager().addListener(new PublishListenerAdapter() {
            @Override
            public void onFailed(PublishOpusRequest request) {
                events.add("failed");
            }

            @Override
            public void onUploadStart(PublishOpusRequest request) {
                events.add("published");
                published = request;
            }
        });
        return phone;
    }

    @Test
    public void aPublicWorkIsComposedUploadedAndPublished() throws Exception {
        Phone phone = publishForm();
        phone.step("tap btn_switch_filter");
        phone.step("tap mono");
        phone.step("back");
        // Back closes the filter picker, and the button then shows the chosen filter's name.
        assertEquals("mono", ((TextView) phone.find("btn_switch_filter")).getText().toString());
        // the filter goes into the project the composer makes the video from
        String project = new String(Files.readAllBytes(Paths.get(phone.foreground().getIntent().getStringExtra("CONFIG_JSON_PATH"))), "UTF-8");
        // The project JSON escapes its slashes, hence the backslashes in the expected path
        // fragment.
        assertTrue(project, project.contains("\\/filter\\/mono"));
        phone.step("tap 公开");

        // Publishing returns to the home screen at once, and the wait that follows gives the
        // upload time to start before events is checked.
        assertTrue(phone.foreground() instanceof HomeActivity);
        phone.step("wait 1000");
        assertEquals("[published]", events.toString());
        // A successful upload leaves no pending request behind.
        assertFalse(AppManager.getInstance().getDownloadManager().hasPendingRequest());
        Opus work = HomeScreen.backend(phone, published.opus.opusId);
        assertEquals("夏天的歌", work.description);
        // The work stored on the backend keeps the caption, and its URL points at an uploaded file
        // under /files/.
        assertTrue(work.opusUrl, work.opusUrl.contains("/files/"));
    }

    @Test
    // the cover shared is decoded for real
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeTabShowsTheUploadAndTheBannerSharesTheWork() throws Exception {
        Phone phone = publishForm();
        phone.step("tap 公开");

        // The home tab's banner reports the upload, and phone.find is used to check that the share
        // prompt text is on screen.
        assertEquals("上传成功", ((TextView) phone.find("upload_status")).getText().toString());
        phone.find("发布成功，分享到");
        phone.step("tap wx_share");
        phone.step("wait 1000");
        assertEquals("分享成功", phone.toast());
        // The share is counted once on the backend for this work.
        assertEquals(1, HomeScreen.backend(phone, published.opus.opusId).shareCount);
    }

    @Test
    public void aFailedUploadIsKeptAndRetried() throws Exception {
        Phone phone = publishForm();
        // failUploads(1) makes the next upload fail, so this publish ends in onFailed only.
        Phone.server().failUploads(1);
        phone.step("tap 私密");
        phone.step("wait 1000");

        PublishTask task = AppManager.getInstance().getDownloadManager();
        assertEquals("[failed]", events.toString());
        // The failed request is kept as pending so that it can be retried.
        assertTrue(task.hasPendingRequest());
        // composed already: the retry starts from the upload
        assertNotNull(task.getPendingRequest().localPath);

        phone.find("很抱歉，作品上传失败！");
        phone.step("tap re_upload");
        assertEquals("[failed, published]", events.toString());
        // publishType 1 matches the private choice tapped above, and the retry ended in a single
        // upload start after the failure.
        assertEquals(1, published.publishType);
        // a private work: the banner leads to the profile tab
        phone.step("tap upload_status_container");
        assertEquals("阿唱", ((TextView) phone.find("tv_name")).getText().toString());
        // The private work is still stored on the backend.
        assertNotNull(HomeScreen.backend(phone, published.opus.opusId));
    }

    @Test
    public void aFailedUploadIsCancelledFromTheBanner() throws Exception {
        Phone phone = publishForm();
        Phone.server().failUploads(1);
        phone.step("tap 公开");
        phone.find("很抱歉，作品上传失败！");

        // Cancelling drops the pending request and starts no new upload, so events stays at the
        // single failure.
        phone.step("tap cancel");
        assertFalse(AppManager.getInstance().getDownloadManager().hasPendingRequest());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void anUploadLeftFailedIsResumedFromTheNextHomeScreen() throws Exception {
        Phone phone = publishForm();
        Phone.server().failUploads(1);
        phone.step("tap 公开");
        // logged out and in again: the home screen is made anew while the request is pending
        AppManager.getInstance().getTaskRunner().logout();
        LoginPref.checkLogin();
        phone.settle();
        phone.step("type phone_num 13800000001");
        phone.step("type password 123456");
        phone.step("tap login");

        // The new home screen shows the notice for an upload that failed earlier.
        phone.find("很抱歉，您有上传失败的作品！");
        phone.step("tap re_upload");
        assertEquals("[failed, published]", events.toString());
        assertFalse(AppManager.getInstance().getDownloadManager().hasPendingRequest());
        // The resumed upload stores the same caption, and no request is left pending.
        assertEquals("夏天的歌", HomeScreen.backend(phone, published.opus.opusId).description);
    }
}
