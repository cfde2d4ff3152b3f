/*
 * Covers the empty following feed. Logged in as 13800000003, the test unfollows user 1 through the
 * app's own relation service. Then it opens the 关注 tab and expects the tips text and a shown go_to
 * button.
 */
package com.elveza.dd.home;

import android.view.View;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.FeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowingNobodyTest {

    @Test
    public void aUserWhoFollowsNobodyIsPointedAtTheRanking() throws Exception {
        Phone phone = HomeScreen.start();
        phone.step("tap 关注");
        HomeScreen.logIn(phone, "13800000003");
        // The call goes straight to the service, not through the screen. Settle lets its request
        // finish before the tab opens, so the feed loads after the unfollow.
        AppManager.getInstance().getFileCache().getUserRelationService().unfollowUser(1, null);
        phone.settle();

        phone.step("tap 关注");

        View page = HomeScreen.page(phone, FeedFragment.class).getView();
        assertEquals("你还没有关注任何用户哦！", ((TextView) page.findViewById(R.id.tips)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.go_to).getVisibility());
    }
}
