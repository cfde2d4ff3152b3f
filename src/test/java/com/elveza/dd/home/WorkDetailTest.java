/*
 * Tapping the first card opens its detail layer, which shows "@ " and the author's name and plays
 * the work at position 0. Back hides the layer and returns the feed to card 0 with its video
 * playing.
 */
package com.elveza.dd.home;

import android.view.View;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.RecommandFragment;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {

    @Test
    public void aTapOnTheCardOpensItsDetailAndBackReturnsToTheSameCard() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus opus = feed.getOpuses().get(0);

        VideoPageFragment detail = HomeScreen.openDetail(phone);

        assertEquals(View.VISIBLE, HomeScreen.detailLayer(phone).getVisibility());
        // The detail card puts a space after @, unlike the feed card in the following-feed test,
        // which shows @小调.
        assertEquals("@ " + opus.author.userName, HomeScreen.detailCard(detail, 0).userName.getText().toString());
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(opus.opusUrl, 0));

        phone.step("back");

        // Back leaves the layer INVISIBLE rather than GONE, and the feed keeps its position.
        assertEquals(View.INVISIBLE, HomeScreen.detailLayer(phone).getVisibility());
        assertEquals(0, feed.getCurrentPosition());
        assertTrue(HomeScreen.card(feed, 0).videoView.isPlaying());
    }
}
