/*
 * The mute container on the first recommend card flips the stored home-mute setting, and a second
 * tap flips it back.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedMuteTest {

    @Test
    public void theMuteButtonTurnsTheHomeSoundOffAndOn() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        // The starting value is read rather than assumed, so the test holds whichever way the
        // setting was left.
        boolean muted = AppSettings.hasHomeMute();

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).muteContainer);
        assertEquals(!muted, AppSettings.hasHomeMute());

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).muteContainer);
        assertEquals(muted, AppSettings.hasHomeMute());
    }
}
