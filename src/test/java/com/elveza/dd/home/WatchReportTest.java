package com.elveza.dd.home;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WatchReportTest {

    @Test
    public void aCardThatWasWatchedIsReportedWhenTheFeedMovesOn() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus first = feed.getOpuses().get(0);
        int watched = HomeScreen.backend(phone, first.opusId).watchCount;

        System.out.println("DBG before pos=" + feed.getCurrentPosition() + " playing=" + com.elveza.dd.module.app.AppManager.getInstance().getProxyManager().isPlaying(first.opusUrl, 0) + " user=" + com.elveza.dd.data.preferences.LoginPref.getUserInfo());
        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();
        System.out.println("DBG after pos=" + feed.getCurrentPosition());

        assertEquals(watched + 1, HomeScreen.backend(phone, first.opusId).watchCount);
    }
}
