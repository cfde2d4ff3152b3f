package com.elveza.dd.maker;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.home.HomeScreen;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.publish.PublishListenerAdapter;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;

import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.module.app.TuYaApp;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
    private PublishOpusRequest published;

    /** From the lyric screen through the default MV to the publish form, with a caption and a topic. */
    private Phone publishForm() throws Exception {
        Phone phone = Maker.lyricScreen();
        Maker.typeLyric(phone, "今天我们一起来歌唱");
        phone.step("tap 下一步");
        phone.step("tap btn_next_step");
        assertTrue(phone.foreground() instanceof ToPublishOpusActivity);
        phone.step("tap tv_topic");
        phone.step("tap 夏日说唱");
        phone.step("type editText 夏天的歌");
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
        assertEquals("mono", ((TextView) phone.find("btn_switch_filter")).getText().toString());
        // the filter goes into the project the composer makes the video from
        String project = new String(Files.readAllBytes(Paths.get(phone.foreground().getIntent().getStringExtra("CONFIG_JSON_PATH"))), "UTF-8");
        assertTrue(project, project.contains("\\/filter\\/mono"));
        phone.step("tap 公开");

        assertTrue(phone.foreground() instanceof HomeActivity);
        phone.step("wait 1000");
        assertEquals("[published]", events.toString());
        assertFalse(AppManager.getInstance().getDownloadManager().hasPendingRequest());
        Opus work = HomeScreen.backend(phone, published.opus.opusId);
        assertEquals("夏天的歌", work.description);
        assertTrue(work.opusUrl, work.opusUrl.contains("/files/"));
    }

    @Test
    // the cover shared is decoded for real
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeTabShowsTheUploadAndTheBannerSharesTheWork() throws Exception {
        Phone phone = publishForm();
        phone.step("tap 公开");

        assertEquals("上传成功", ((TextView) phone.find("upload_status")).getText().toString());
        phone.find("发布成功，分享到");
        phone.step("tap wx_share");
        phone.step("wait 1000");
        assertEquals("分享成功", phone.toast());
        assertEquals(1, HomeScreen.backend(phone, published.opus.opusId).shareCount);
    }

    @Test
    public void aFailedUploadIsKeptAndRetried() throws Exception {
        Phone phone = publishForm();
        Phone.server().failUploads(1);
        phone.step("tap 私密");
        phone.step("wait 1000");

        PublishTask task = AppManager.getInstance().getDownloadManager();
        assertEquals("[failed]", events.toString());
        assertTrue(task.hasPendingRequest());
        // composed already: the retry starts from the upload
        assertNotNull(task.getPendingRequest().localPath);

        phone.find("很抱歉，作品上传失败！");
        phone.step("tap re_upload");
        assertEquals("[failed, published]", events.toString());
        assertEquals(1, published.publishType);
        // a private work: the banner leads to the profile tab
        phone.step("tap upload_status_container");
        assertEquals("阿唱", ((TextView) phone.find("tv_name")).getText().toString());
        assertNotNull(HomeScreen.backend(phone, published.opus.opusId));
    }

    @Test
    public void aFailedUploadIsCancelledFromTheBanner() throws Exception {
        Phone phone = publishForm();
        Phone.server().failUploads(1);
        phone.step("tap 公开");
        phone.find("很抱歉，作品上传失败！");

        phone.step("tap cancel");
        assertFalse(AppManager.getInstance().getDownloadManager().hasPendingRequest());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void aSavedRequestResumesFromItsFirstMissingStep() throws Exception {
        Phone phone = Maker.lyricScreen();
        File composed = new File("target/phone/composed.mp4");
        composed.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(composed);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        // composed and with its cover, but the video never reached the server
        PublishOpusRequest saved = new PublishOpusRequest("", "今天我们一起来歌唱", "", "30000", "video", null, new Position());
        saved.description = "没传完的歌";
        saved.materialType = 3;
        saved.publishType = 2;
        saved.localPath = composed.getAbsolutePath();
        DataStoreProvider.getDataStore(RuntimeEnvironment.getApplication()).put("publish_opus_request", saved);

        // the task as the app builds it at its next start
        PublishTask task = new PublishTask(AppManager.getInstance().getFileCache().getTopicService(),
                AppManager.getInstance().getFileCache().getOssUploader(), TuYaApp.getInstance().getConfig());
        assertTrue(task.hasPendingRequest());
        task.addListener(new PublishListenerAdapter() {
            @Override
            public void onUploadStart(PublishOpusRequest request) {
                published = request;
            }
        });
        task.scheduleNow();
        phone.step("wait 1000");

        assertFalse(task.hasPendingRequest());
        Opus work = HomeScreen.backend(phone, published.opus.opusId);
        assertEquals("没传完的歌", work.description);
        assertTrue(work.opusUrl, work.opusUrl.contains("/files/"));
    }
}
