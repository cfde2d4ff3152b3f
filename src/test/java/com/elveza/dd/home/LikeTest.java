/*
 * Covers the like toggle after login. Logged in as 13800000002 from the feed, a tap on the first
 * card's like raises its count by one, both on the card and in the backend, and marks it liked. A
 * second tap restores the count in both places.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    @Test
    public void afterLoginALikeAndAnUnlikeChangeTheCountOnScreenAndInTheBackend() throws Exception {
        Phone phone = HomeScreen.start();
        // logInFromTheFeed taps like as a guest to reach the login screen, and after login the
        // home activity must be back in front.
        HomeScreen.logInFromTheFeed(phone, "13800000002");
        assertTrue(phone.foreground() instanceof HomeActivity);
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus opus = feed.getOpuses().get(0);
        // The base count is taken from the backend after login, so whatever the earlier gate tap
        // did is already in it. For example, 5 becomes 6 and then 5 again.
        int likes = HomeScreen.backend(phone, opus.opusId).likeCount;
        RecommendViewHolder card = HomeScreen.card(feed, 0);

        HomeScreen.tap(phone, card.likeContainer);
        assertEquals(String.valueOf(likes + 1), card.likeCount.getText().toString());
        assertEquals(likes + 1, HomeScreen.backend(phone, opus.opusId).likeCount);
        assertEquals(1, HomeScreen.backend(phone, opus.opusId).isLiked);

        HomeScreen.tap(phone, card.likeContainer);
        assertEquals(String.valueOf(likes), card.likeCount.getText().toString());
        assertEquals(likes, HomeScreen.backend(phone, opus.opusId).likeCount);
    }
}
