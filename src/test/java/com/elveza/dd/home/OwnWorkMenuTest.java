/*
 * Covers the share menu on the user's own work. As 13800000003, whose first feed work is by user
 * 3, the menu's 转私密, 发布 and 删除 act in turn. They set publicStatus to 0, then to 1, and finally
 * remove the work from the backend.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.adapter.VideoListAdapter.VideoViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OwnWorkMenuTest {

    @Test
    public void theMenuOfAnOwnWorkMakesItPrivateAndPublicAndDeletesIt() throws Exception {
        Phone phone = HomeScreen.start();
        HomeScreen.logInFromTheFeed(phone, "13800000003");
        Opus opus = HomeScreen.page(phone, RecommandFragment.class).getOpuses().get(0);
        assertEquals(3L, opus.author.userId);
        VideoViewHolder card = HomeScreen.detailCard(HomeScreen.openDetail(phone), 0);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 转私密");
        assertEquals(0, HomeScreen.backend(phone, opus.opusId).publicStatus);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 发布");
        assertEquals(1, HomeScreen.backend(phone, opus.opusId).publicStatus);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 删除");
        // backend returns null when the detail request fails, because its onError leaves the
        // result empty, and that is how a deleted work shows up.
        assertNull(HomeScreen.backend(phone, opus.opusId));
    }
}
