/*
 * Checks on the find tab that a follow tapped while signed out opens the login screen. It then
 * checks that, once logged in, following the famous user at adapter index 1 turns that user's
 * relation to followed.
 */
package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;

import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.ui.adapter.UserRankAdapter;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamousFollowTest {

    @Test
    public void followingAFamousUserAsksForALoginFirst() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap follow");
        assertTrue(phone.foreground() instanceof LoginActivity);

        FindScreen.login(phone, "13800000003");
        RecyclerView famous = (RecyclerView) phone.find("famous_list");
        UserRankAdapter adapter = (UserRankAdapter) famous.getAdapter();
        // This pins which seed user sits at index 1, so a reordered seed fails here rather than at
        // the follow.
        assertEquals("小调", adapter.getItem(1).userName);
        assertTrue(!RelationUtils.isFollowed(adapter.getItem(1)));
        // getChildAt(1) is the second visible row, which matches adapter item 1 only while the
        // list is scrolled to its top.
        famous.getChildAt(1).findViewById(R.id.follow).performClick();
        phone.settle();
        assertTrue(RelationUtils.isFollowed(adapter.getItem(1)));
    }
}
