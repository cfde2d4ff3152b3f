package com.elveza.dd.comments;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.dialog.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicCommentTest {

    @Test
    public void theTextIsSungOverAnAccompanimentAndPlaysInTheList() throws Exception {
        Phone phone = songComposed();
        // the song is done: its preview plays and it can be sent
        assertTrue(MusicPlayer.INSTANCE.isPlaying());
        assertTrue(phone.find("btn_send").isEnabled());
        phone.step("tap btn_send");
        assertEquals("4条评论", Session.text(phone, "tv_comment"));
        assertFalse(MusicPlayer.INSTANCE.isPlaying());

        // the new comment, first in the list, carries the song behind its music icon
        TextView content = (TextView) phone.find("tv_content");
        assertTrue(content.getText().toString().startsWith("唱得好"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] icon = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, icon.length);
        icon[0].onClick(content);
        phone.settle();
        assertTrue(MusicPlayer.INSTANCE.isPlaying());
    }

    @Test
    public void aTextEditedAfterTheMusicPanelClosesIsSentWithoutTheSong() throws Exception {
        Phone phone = songComposed();
        phone.step("tap btn_music");
        phone.step("type editText 写得好");
        phone.step("tap btn_send");

        TextView content = (TextView) phone.find("tv_content");
        assertEquals("写得好", content.getText().toString());
        // a comment without a song has no music icon
        assertFalse(content.getText() instanceof Spanned);
    }

    /** Signed in, the comment sheet of work 1, 唱得好 sung over 夏夜节拍 in the music panel. */
    private static Phone songComposed() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        Opus opus = Session.opus(phone, 1, false);
        new CommentDialog(phone.foreground(), opus).show();
        phone.settle();

        phone.step("tap editText");
        phone.step("type editText 唱得好");
        phone.step("tap btn_music");
        phone.step("tap 夏夜节拍");
        return phone;
    }
}
