/*
 * Checks that the find tab lists three famous users and the topic 夏日说唱. The search bar must open
 * the search screen, and a banner must open the web view at the event page of the test server.
 */
package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;

import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.SearchActivity;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Test
    public void findTabShowsBannersFamousUsersAndTopicsAndOpensSearchAndABannersPage() throws Exception {
        Phone phone = FindScreen.start();

        assertEquals(3, ((RecyclerView) phone.find("famous_list")).getAdapter().getItemCount());
        phone.find("夏日说唱");
        phone.step("tap search_bar");
        assertTrue(phone.foreground() instanceof SearchActivity);
        phone.step("back");
        phone.step("tap banner_image");
        assertTrue(phone.foreground() instanceof WebViewActivity);
        // The expected address is built from the test server's own base url, so the check follows
        // wherever that server runs.
        assertTrue(phone.screen().contains("url=" + Phone.server().url() + "files/event.html"));
    }
}
