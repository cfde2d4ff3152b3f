/*
 * Opens the thread of a seeded comment on work 1's sheet and sends a reply, raising the thread
 * header from one to two. It then likes the root comment and goes back. The sheet then reads 4
 * comments, so a reply counts toward the work's total.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.MoreCommentsActivity;
import com.elveza.dd.ui.dialog.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReplyThreadTest {

    @Test
    public void theThreadOfACommentTakesAReplyAndALike() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        Opus opus = Session.opus(phone, 1, false);
        new CommentDialog(phone.foreground(), opus).show();
        phone.settle();

        phone.step("tap tv_reply1");
        assertTrue(phone.foreground() instanceof MoreCommentsActivity);
        // The thread starts with one reply, 谢谢支持, under the root comment 好听！.
        phone.find("评论（1）");
        phone.find("好听！");
        phone.find("谢谢支持");

        phone.step("tap editText");
        phone.step("type editText 再唱一遍");
        phone.step("tap btn_send");
        phone.find("评论（2）");
        phone.find("再唱一遍");

        // the root comment is the first row
        phone.step("tap btn_vote");
        assertEquals("1", Session.text(phone, "btn_vote"));

        // the sheet below follows the thread
        phone.step("back");
        // The sheet read three comments before the reply, as CommentSheetTest also asserts.
        assertEquals("4条评论", Session.text(phone, "tv_comment"));
    }
}
