/*
 * On mobile data, tapping 取消 on the prompt that appears when the feed moves to another card turns
 * home auto-play off. The current card is also left not playing.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MobileDataCancelTest {

    /** 取消 on the mobile-data prompt turns off auto-play in the home feed; the card stays still. */
    @Test
    public void cancellingThePromptTurnsOffAutoPlayInTheHomeFeed() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        // The network switches before the scroll, so reaching card 2 meets the mobile-data check,
        // and settle lets both the scroll and the prompt finish.
        phone.step("network mobile");
        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();

        phone.step("tap 取消");

        assertFalse(AppSettings.isAutoPlayInHome());
        int current = feed.getCurrentPosition();
        assertFalse(AppManager.getInstance().getProxyManager().isPlaying(feed.getOpuses().get(current).opusUrl, current));
    }
}
