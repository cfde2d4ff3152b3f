/*
 * Covers the detail of a work by another user. Logged in as 13800000001, the test opens the first
 * feed work, which must be user 3's. It toggles the follow button and checks each state against
 * the backend's following feed. Then the share menu saves the video locally and opens the report
 * screen.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.adapter.VideoListAdapter.VideoViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OthersWorkDetailTest {

    @Test
    public void theDetailOfAnotherUsersWorkFollowsTheAuthorAndItsMenuSavesTheVideoAndReportsIt() throws Exception {
        Phone phone = HomeScreen.start();
        HomeScreen.logInFromTheFeed(phone, "13800000001");
        Opus opus = HomeScreen.page(phone, RecommandFragment.class).getOpuses().get(0);
        // Guards the premise that the first work is by user 3, the author that the follow checks
        // look for.
        assertEquals(3L, opus.author.userId);
        VideoPageFragment detail = HomeScreen.openDetail(phone);
        VideoViewHolder card = HomeScreen.detailCard(detail, 0);

        // Each tap settles first, so the follow request has reached the backend before
        // followsSomeWorkOf asks.
        HomeScreen.tap(phone, card.followButton);
        assertTrue(followsSomeWorkOf(phone, 3L));
        HomeScreen.tap(phone, card.followButton);
        assertFalse(followsSomeWorkOf(phone, 3L));

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 保存到本地");
        // The toast text serves as the assertion message, so a failure shows what was actually
        // saved or reported.
        assertTrue(phone.toast(), phone.toast().startsWith("文件保存至:"));

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 举报");
        assertEquals("ReportViolateActivity", phone.foreground().getClass().getSimpleName());
    }

    /** Whether the following feed, as the backend serves it, holds a work of that author. */
    private static boolean followsSomeWorkOf(Phone phone, long authorId) throws Exception {
        final java.util.List<Opus> out = new java.util.ArrayList<>();
        // The callback fills out and settle waits for the request. On an error out stays empty, so
        // the method answers false.
        AppManager.getInstance().getFileCache().getCourseService().getOpusListOfUser(0, new ResponseCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse data) {
                out.addAll(data.data.opus);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        phone.settle();
        // Any single work by the author counts; for example, a feed of works by users 2 and 3
        // gives true for 3.
        for (Opus o : out) {
            if (o.author.userId == authorId) {
                return true;
            }
        }
        return false;
    }
}
