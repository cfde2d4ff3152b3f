/*
 * Drives the lyric screen reached through Maker.lyricScreen. The bulb suggests rhyming lines that
 * can be tapped into the text, and the panel closes. The accompaniment plays, and a sideways swipe
 * moves to the next one while it keeps playing. Next either composes the song and opens the mix
 * screen with the audio, duration, lyric and default video as extras, or, with no words typed,
 * stays on the lyric screen with a toast.
 */
package com.elveza.dd.maker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.dd.host.Phone;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.activity.opus.MixAudioVideoActivity;
import com.tuya.alivideo.media.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LyricScreenTest {

    @Test
    public void theBulbFillsRhymingLinesAndTheLyricPanelCloses() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        phone.step("tap btn_bulb");
        // The wait gives the suggestions time to appear in the panel before its texts are read.
        phone.step("wait 1500");

        View panel = phone.find("smart_lyric_layout");
        List<String> lines = Maker.texts(panel);
        // 唱 rhymes with the seed's lines that end in -ang
        assertTrue(lines.toString(), lines.contains("跟着节拍歌唱"));
        // A line that does not rhyme with the typed text must not be offered.
        assertFalse(lines.toString(), lines.contains("心里满满都是爱"));

        phone.step("tap 跟着节拍歌唱");
        // A tapped suggestion is appended to the typed text after a comma.
        assertEquals("今天我们一起来歌唱,跟着节拍歌唱", ((EditText) phone.find("editText")).getText().toString());

        phone.step("tap btn_lyric_close");
        // The close button hides the panel completely (GONE), not just makes it invisible.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theAccompanimentPlaysAndASwipeMovesToTheNextOne() throws Exception {
        Phone phone = Maker.lyricScreen();
        TextView name = (TextView) phone.find("tv_name");
        // The first accompaniment shows because Maker.lyricScreen clears the picker's cache before
        // opening the screen.
        assertEquals("夏夜节拍-DD音乐", name.getText().toString());

        phone.step("tap btn_play");
        assertTrue(MusicPlayer.INSTANCE.isPlaying());

        View play = phone.find("btn_play");
        // The drag covers the full width of the play button's parent; the name must change to the
        // next title and playback must go on.
        Maker.swipe(phone, play, ((View) play.getParent()).getWidth());
        assertEquals("晴天旋律-DD音乐", name.getText().toString());
        assertTrue(MusicPlayer.INSTANCE.isPlaying());
    }

    @Test
    public void nextComposesTheSongAndOpensTheMixScreen() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("type editText 今天我们一起来歌唱");
        phone.step("tap 下一步");

        // Next opened the mix screen, whose intent carries the composed song.
        assertTrue(phone.foreground() instanceof MixAudioVideoActivity);
        Bundle extras = phone.foreground().getIntent().getExtras();
        assertTrue(new File(extras.getString("AUDIO_PATH")).isFile());
        // The audio extra must name a file that exists, with a duration of 30000, and the lyric
        // extra is the typed text unchanged.
        assertEquals(30000, extras.getInt("AUDIO_DURATION"));
        assertEquals("今天我们一起来歌唱", extras.getString("LYRIC"));
        MediaInfo video = (MediaInfo) extras.getSerializable("DEFAULT_VIDEO_MEDIA_INFO");
        // The default video must also exist on disk.
        assertTrue(new File(video.filePath).isFile());
        // the default video's address: the publish form makes its cover's from it
        assertTrue(video.extra.toString().endsWith("/files/video.mp4"));
    }

    @Test
    public void nextWithoutWordsAsksForSome() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("tap 下一步");

        // With nothing typed, the lyric screen stays in front and only the toast is shown.
        assertTrue(phone.foreground() instanceof LyricCompositeActivity);
        assertEquals("老铁，不说点什么吗", phone.toast());
    }
}
