/*
 * Opens the comment sheet from the first card of the home feed and checks that sending a comment
 * raises that card's own count label by one.
 */
package com.elveza.dd.comments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {

    @Test
    public void theCommentButtonOfAFeedCardOpensTheSheetAndItsCountFollows() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        // The feed fragment is nested, so it is searched among the child fragments of every
        // top-level fragment, and the last match wins. If none matches, feed stays null and
        // getView() below throws a NullPointerException.
        RecommandFragment feed = null;
        for (Fragment f : ((FragmentActivity) phone.foreground()).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof RecommandFragment) {
                    feed = (RecommandFragment) child;
                }
            }
        }
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.list_content);
        RecommendViewHolder card = (RecommendViewHolder) list.findViewHolderForAdapterPosition(0);
        // The count is read before the click from the feed's first work, which card position 0 is
        // taken to show, so a count of 3 must read "4" afterwards.
        int count = feed.getOpuses().get(0).commentCount;

        card.commentContainer.performClick();
        phone.settle();
        // ShadowDialog records the dialog shown most recently, which must be the comment sheet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentDialog);
        phone.step("tap editText");
        phone.step("type editText 来了");
        phone.step("tap btn_send");

        assertEquals(String.valueOf(count + 1), card.commentCount.getText().toString());
    }
}
