/*
 * Walks the owner of work 1 through the comment sheet. The header and seeded comments load, and a
 * sent comment appears and raises the header from 3 to 4. A like on it shows one vote, and
 * deleting it brings the header back to 3. Reporting another comment with a reason ends in a
 * success toast.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.dialog.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {

    @Test
    public void theOwnerCommentsLikesDeletesAndReportsOnTheSheet() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        assertTrue(phone.foreground() instanceof HomeActivity);
        Opus opus = Session.opus(phone, 1, false);
        new CommentDialog(phone.foreground(), opus).show();
        phone.settle();
        assertEquals("3条评论", Session.text(phone, "tv_comment"));
        phone.find("最新评论");
        phone.find("好听！");

        phone.step("tap editText");
        phone.step("type editText 唱得真好");
        phone.step("tap btn_send");
        phone.find("唱得真好");
        assertEquals("4条评论", Session.text(phone, "tv_comment"));
        // The Opus object handed to the dialog is updated too, not just the header text, so
        // callers that hold the same instance see the new count.
        assertEquals(4, opus.commentCount);

        // the new comment is the first row: its heart
        phone.step("tap btn_vote");
        assertEquals("1", Session.text(phone, "btn_vote"));

        phone.step("longtap 唱得真好");
        phone.step("tap 删除");
        assertEquals("3条评论", Session.text(phone, "tv_comment"));

        phone.step("longtap 节奏感很强");
        phone.step("tap 举报");
        phone.step("tap 垃圾广告");
        assertEquals("举报成功", phone.toast());
    }
}
