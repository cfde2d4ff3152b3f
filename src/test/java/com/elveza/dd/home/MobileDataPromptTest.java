/*
 * On mobile data, the card the feed scrolls to does not play until 继续 is tapped. After the tap,
 * the proxy manager reports that card playing.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MobileDataPromptTest {

    /** On mobile data the feed asks before playing the next card; 继续 plays it. */
    @Test
    public void onMobileDataTheNextCardPlaysAfterTheUserGoesOn() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        // Boot puts the phone on Wi-Fi, and this step makes mobile data the active network.
        phone.step("network mobile");

        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();
        // current is kept from before the tap so that both checks look at the same card and URL.
        int current = feed.getCurrentPosition();
        assertFalse(AppManager.getInstance().getProxyManager().isPlaying(feed.getOpuses().get(current).opusUrl, current));

        phone.step("tap 继续");

        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(feed.getOpuses().get(current).opusUrl, current));
    }
}
