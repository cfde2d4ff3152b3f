/*
 * Checks that a signed-in user who owns neither work 1 nor its comment gets report but not delete
 * in the comment's long-press menu. It also checks that a commenter's name opens a profile screen,
 * and that the music button answers a text of only Latin letters with a toast instead of the
 * accompaniment panel.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.dialog.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @Test
    public void othersOnlyReportOpenTheAuthorAndMusicTakesNoLatinLetters() throws Exception {
        Phone phone = Session.loginAs("13800000003");
        Opus opus = Session.opus(phone, 1, false);
        new CommentDialog(phone.foreground(), opus).show();
        phone.settle();

        // neither the work nor this comment is theirs
        phone.step("longtap 好听！");
        // The delete entry must be absent anywhere on screen, while the report entry must still be
        // found.
        assertFalse(phone.screen().contains("删除"));
        phone.find("举报");
        phone.step("back");

        // a name opens its author's profile
        phone.step("tap tv_name");
        assertTrue(phone.foreground() instanceof PersonCenterActivity);
        phone.step("back");

        phone.step("tap editText");
        phone.step("type editText nice");
        phone.step("tap btn_music");
        // The text "nice" holds only Latin letters, so the music button rejects it.
        assertEquals("音乐评论不支持英文或数字哦～", phone.toast());
        // no accompaniment panel: the text stays editable
        assertTrue(phone.find("editText").isEnabled());
    }
}
