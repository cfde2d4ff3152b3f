/*
 * Logs in through the follow gate, searches a user by name and follows that user in the user
 * results. Back on the find tab, the famous list must show the same user as followed.
 */
package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;

import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.ui.adapter.UserRankAdapter;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchUserFollowTest {

    @Test
    public void aUserFollowedFromTheResultsShowsFollowedOnTheFindTab() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap follow");
        FindScreen.login(phone, "13800000003");
        phone.step("tap search_bar");
        phone.step("type keyword 小调");
        phone.step("ime keyword");
        phone.step("tap 用户");
        phone.step("tap 关注");
        phone.find("已关注");

        phone.step("back");
        UserRankAdapter famous = (UserRankAdapter) ((RecyclerView) phone.find("famous_list")).getAdapter();
        // Index 1 must be the searched user for the followed check to mean anything.
        assertEquals("小调", famous.getItem(1).userName);
        assertTrue(RelationUtils.isFollowed(famous.getItem(1)));
    }
}
