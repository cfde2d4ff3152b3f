package com.elveza.dd.home;

import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MobileDataPromptTest {

    /** The phone is on mobile data: the feed asks before playing, and 取消 keeps the home feed still. */
    @Test
    public void cancellingThePromptTurnsOffAutoPlayInTheHomeFeed() throws Exception {
        Phone phone = new Phone().boot();

        phone.step("tap 取消");

        assertFalse(AppSettings.isAutoPlayInHome());
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        assertFalse(HomeScreen.card(feed, 0).videoView.isPlaying());
    }
}
