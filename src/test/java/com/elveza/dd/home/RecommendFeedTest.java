/*
 * The recommend feed shows the seed's 3 public works, and only the card in view plays. Card 0
 * plays at the start. After scrolling toward 2, the new current card plays and card 0 no longer
 * does.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    @Test
    public void listsTheSeedsPublicWorksAndPlaysOnlyTheCardInView() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);

        assertEquals(3, feed.getOpuses().size());
        String url = feed.getOpuses().get(0).opusUrl;
        // The proxy manager is asked by URL and position together, here the first work at position
        // 0.
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(url, 0));

        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();

        int current = feed.getCurrentPosition();
        // Ensures the scroll really moved the current card, so the next two checks compare two
        // different cards.
        assertNotEquals(0, current);
        assertFalse(AppManager.getInstance().getProxyManager().isPlaying(url, 0));
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(feed.getOpuses().get(current).opusUrl, current));
    }
}
