/*
 * Exercises the mix screen. A video placed on the phone through dd.media is listed, picked and
 * carried to the publish form with its path and a config file. The record tab hosts the recorder
 * fragment after the import fragment. When storage permission is denied, the screen closes back to
 * the lyric screen with a toast. dd.media is set inside a test and cleared after every test.
 */
package com.elveza.dd.maker;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.activity.opus.MixAudioVideoActivity;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;
import com.elveza.dd.ui.fragment.ImportVideoFragment;
import com.elveza.dd.ui.fragment.RecorderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MixScreenTest {

    @After
    public void noMedia() {
        // System properties outlive a test, so clearing dd.media here keeps the clip out of the
        // next test's media list.
        System.clearProperty("dd.media");
    }

    @Test
    public void aVideoFromThePhoneIsPreviewedAndTakenToThePublishForm() throws Exception {
        // The clip lives under target/phone, and its parent directory is created first so that the
        // stream can open.
        File clip = new File("target/phone/clip.mp4");
        clip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(clip);
        // Only a few header bytes are written. No real video is needed, because PhoneDecoder gives
        // a frame for any existing file it is pointed at.
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        out.close();
        // Set before the screens open, so that the mix screen's media list can include the clip.
        System.setProperty("dd.media", clip.getAbsolutePath());
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        phone.step("tap 下一步");
        assertTrue(phone.foreground() instanceof MixAudioVideoActivity);

        RecyclerView media = (RecyclerView) phone.find("recyclerView");
        // the "more" cell and the phone's video
        assertEquals(2, media.getAdapter().getItemCount());
        // Position 1 is the clip and position 0 is the more cell; settle lets the selection take
        // effect before next is tapped.
        media.findViewHolderForAdapterPosition(1).itemView.performClick();
        phone.settle();
        phone.step("tap btn_next_step");

        Activity form = phone.foreground();
        assertTrue(form instanceof ToPublishOpusActivity);
        // The form's intent must carry material type 1, the clip's absolute path as the original
        // media file, and a config file that exists.
        assertEquals(1, form.getIntent().getIntExtra("MATERIAL_TYPE", 0));
        assertEquals(clip.getAbsolutePath(), form.getIntent().getStringExtra("ORIGINAL_MEDIA_FILE_PATH"));
        assertTrue(new File(form.getIntent().getStringExtra("CONFIG_JSON_PATH")).isFile());
    }

    @Test
    public void theRecordTabHostsTheRecorder() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        phone.step("tap 下一步");
        phone.step("tap 拍摄");

        // Fragment order matters: index 0 is the import page, and index 1 is the recorder, whose
        // view must already be created and hold the record_timeline.
        List<Fragment> pages = ((FragmentActivity) phone.foreground()).getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof ImportVideoFragment);
        assertTrue(pages.get(1) instanceof RecorderFragment);
        assertNotNull(pages.get(1).getView().findViewById(com.elveza.dd.R.id.record_timeline));
    }

    @Test
    public void withoutStorageTheMixScreenCloses() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        // Storage is denied after typing but before next, so the refusal comes from the mix
        // screen's own permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.step("tap 下一步");

        // the user says no: the mix screen tells why and closes
        assertEquals("没有相关权限不能进行该操作", phone.toast());
        // The mix screen finishes itself, which leaves the lyric screen in front.
        assertTrue(phone.foreground() instanceof LyricCompositeActivity);
    }
}
