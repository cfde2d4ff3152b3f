/*
 * The first recommend card, playing from the start, has its backend watch count raised by one once
 * the feed scrolls toward card 2.
 */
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
        // The base count is read from the backend before the scroll, so only the increase is
        // checked.
        int watched = HomeScreen.backend(phone, first.opusId).watchCount;

        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();

        assertEquals(watched + 1, HomeScreen.backend(phone, first.opusId).watchCount);
    }
}
