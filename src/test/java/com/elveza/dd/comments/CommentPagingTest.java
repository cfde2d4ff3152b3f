/*
 * Checks the comment list of an opus in the comment dialog: a hot section comes before the newest
 * comments, which load ten at a time and fetch the next page when the list is scrolled to its end.
 * The account and the opus come from Session, and the comments are created through the comment api
 * before the dialog opens.
 */
package com.elveza.dd.comments;

import com.dravovio.yrecyclerview.HeaderFooterAdapter;
import com.dravovio.yrecyclerview.LoadRecyclerView;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.comment.CommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.LikeCommentResponse;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.dialog.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentPagingTest {

    @Test
    public void hotCommentsComeFirstAndNewestOnesPageOnAtTen() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        Opus opus = Session.opus(phone, 1, false);
        // one liked comment makes the hot section; 11 more make 13 newest comments
        AppManager.getInstance().getFileCache().getCommentApi().likeComment(3, 1, 2, 1, 1, new DefaultResponseCallback<LikeCommentResponse>());
        for (int i = 0; i < 11; i++) {
            Comment.Content content = new Comment.Content();
            content.type = 1;
            content.text = "第" + i + "条";
            AppManager.getInstance().getFileCache().getCommentApi().commentOnOpus(1, 1, content, new DefaultResponseCallback<CommentOnOpusResponse>());
            // Settled after each post so every comment is stored before the next one is sent.
            phone.settle();
        }

        new CommentDialog(phone.foreground(), opus).show();
        // Lets the dialog's first load come back before the list is read.
        phone.settle();
        phone.find("热门评论");
        // The list is found through the view named "lor", and its adapter counts only data rows,
        // not headers or footers.
        LoadRecyclerView list = ((LoadOrRefreshView) phone.find("lor")).getLoadRecyclerView();
        HeaderFooterAdapter adapter = (HeaderFooterAdapter) list.getAdapter();
        // two titles, the hot comment and a first page of ten
        assertEquals(13, adapter.getDataCount());

        // at the end of the list the next page, of three, follows
        list.scrollToPosition(adapter.getItemCount() - 1);
        phone.settle();
        // The 13 rows plus the remaining three newest comments give 16.
        assertEquals(16, adapter.getDataCount());
    }
}
