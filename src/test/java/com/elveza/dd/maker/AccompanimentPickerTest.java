/*
 * Opens the accompaniment picker from the lyric screen and checks that the hot page lists entries
 * by use. It then collects one entry, plays it, finds it on the collection page and uses it. Using
 * it closes the dialog and puts that title on the lyric screen.
 */
package com.elveza.dd.maker;

import android.widget.TextView;

import com.elveza.dd.host.Phone;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.dialog.AccompanimentPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccompanimentPickerTest {

    @Test
    public void aCollectedAccompanimentIsListedUnderCollectionsAndUsed() throws Exception {
        Phone phone = Maker.lyricScreen();
        phone.step("tap btn_accom_list");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccompanimentPickerDialog);
        // hot: most used first
        List<String> hot = Maker.texts(Maker.page(phone.window(), 0));
        // The three titles must appear in this relative order; hot.toString() is the failure
        // message, so a wrong order shows the whole list.
        assertTrue(hot.toString(), hot.indexOf("夏夜节拍") < hot.indexOf("城市律动") && hot.indexOf("城市律动") < hot.indexOf("晴天旋律"));

        // Maker.row climbs from the title to its list row, so the collect button clicked is the
        // one in that row. settle lets the collect take effect before the row is looked up again.
        Maker.row(phone, "城市律动").findViewById(com.elveza.dd.R.id.btn_collect).performClick();
        phone.settle();
        Maker.row(phone, "城市律动").findViewById(com.elveza.dd.R.id.btn_play).performClick();
        phone.settle();
        assertTrue(MusicPlayer.INSTANCE.isPlaying());

        phone.step("tap 收藏");
        // Page 1 of the first ViewPager in the window is the collection page; an entry that was
        // not collected must be absent from it.
        List<String> collected = Maker.texts(Maker.page(phone.window(), 1));
        assertTrue(collected.toString(), collected.contains("城市律动"));
        assertFalse(collected.toString(), collected.contains("晴天旋律"));

        phone.step("tap 城市律动");
        phone.step("tap 使用");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The lyric screen's tv_name shows the chosen title followed by -DD音乐.
        assertEquals("城市律动-DD音乐", ((TextView) phone.find("tv_name")).getText().toString());
    }
}
