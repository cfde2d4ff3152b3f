/*
 * Drives the fast-song maker, which is reached from the lyric screen that Maker.lyricScreen opens.
 * One test sings a typed line, makes the song, saves it, and then finds the line among the user's
 * works fetched through the course service. The other test taps next with no line and expects the
 * prompt toast to appear. fastSongs depends on phone.settle() to run the asynchronous callback
 * before it returns.
 */
package com.elveza.dd.maker;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.opus.SingFastDetailActivity;
import com.elveza.dd.ui.activity.opus.SingFastMakeActivity;
import com.elveza.dd.ui.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingFastTest {

    @Test
    public void aSungLineIsSavedAsAFastSongWork() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("tap 唱快");
        assertTrue(phone.foreground() instanceof SingFastMakeActivity);
        // containsAll ignores order, so the tabs and the accompaniment title only need to be shown
        // somewhere in the window.
        assertTrue(Maker.texts(phone.window()).containsAll(java.util.Arrays.asList("热门", "抒情", "夏夜节拍")));
        phone.step("tap btn_play");
        // MusicPlayer.INSTANCE is one shared player, so this reads playback state directly after
        // tapping play.
        assertTrue(MusicPlayer.INSTANCE.isPlaying());

        phone.step("type editText 夏天来了一起唱");
        // Typing focuses editText, which raises the soft keyboard; back is sent before next is
        // tapped.
        phone.step("back");
        phone.step("tap btn_next_step");
        // the song is made (request, then polling) and shown on the card
        assertTrue(phone.foreground() instanceof SingFastDetailActivity);
        assertTrue(Maker.texts(phone.window()).contains("夏天来了一起唱"));

        phone.step("tap btn_save");
        // The toast is checked first, and then the share dialog that saving also opens.
        assertEquals("保存成功", phone.toast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        List<String> works = new ArrayList<>();
        for (Opus opus : fastSongs(phone)) {
            works.add(opus.lyric);
        }
        // Passing works.toString() as the message makes a failure list the lyrics that were found.
        assertTrue(works.toString(), works.contains("夏天来了一起唱"));
    }

    @Test
    public void nextWithoutALineAsksForOne() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("tap 唱快");
        // No line has been typed before next.
        phone.step("tap btn_next_step");

        assertTrue(phone.foreground() instanceof SingFastMakeActivity);
        assertEquals("老铁，不说点什么吗", phone.toast());
    }

    /** The signed-in user's fast songs as the profile's tab asks for them. */
    private static List<Opus> fastSongs(Phone phone) throws Exception {
        final List<Opus> out = new ArrayList<>();
        // Page 1 with size 10 fetches only the first ten works, so a song ranked beyond them would
        // not be found.
        AppManager.getInstance().getFileCache().getCourseService().getOpusListPageDefault(1, 10,
                new ResponseCallback<GetOpusListResponse>() {
                    @Override
                    public void onSuccess(GetOpusListResponse data) {
                        out.addAll(data.data.opus);
                    }

                    // Errors are ignored, so a failed request leaves the list empty and the
                    // caller's assertion fails.
                    @Override
                    public void onError(int code, String message) {
                    }
                });
        // The callback only fills out once settle runs pending work; without it the list is
        // returned empty.
        phone.settle();
        return out;
    }
}
