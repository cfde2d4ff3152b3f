/*
 * Logged in as 13800000001, the 关注 tab's FeedFragment lists exactly one work, by user 2, and its
 * card shows @小调.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.FeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowingFeedTest {

    @Test
    public void theFollowingFeedListsTheWorksOfTheUsersFollowed() throws Exception {
        Phone phone = HomeScreen.start();
        // As a guest this first tap only reaches the login gate, so the tab is tapped again once
        // logIn has finished.
        phone.step("tap 关注");
        HomeScreen.logIn(phone, "13800000001");

        phone.step("tap 关注");

        FeedFragment feed = HomeScreen.page(phone, FeedFragment.class);
        assertEquals(1, feed.getOpuses().size());
        assertEquals(2L, feed.getOpuses().get(0).author.userId);
        assertEquals("@小调", HomeScreen.card(feed, 0).userName.getText().toString());
    }
}
