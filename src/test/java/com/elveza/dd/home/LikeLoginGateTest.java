/*
 * A guest's like on the first recommend card opens LoginActivity and leaves the backend's like
 * count unchanged.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LikeLoginGateTest {

    @Test
    public void aGuestWhoLikesIsSentToTheLoginScreen() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        int likes = feed.getOpuses().get(0).likeCount;

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).likeContainer);

        assertTrue(phone.foreground() instanceof LoginActivity);
        // The count comes from the backend, not from the card, so a like that went through before
        // the gate would show up here as likes + 1.
        assertEquals(likes, HomeScreen.backend(phone, feed.getOpuses().get(0).opusId).likeCount);
    }
}
