/*
 * Checks that tapping the cover on the 夏日说唱 page opens VideoListActivity, whose pager holds two
 * pages and starts on the first.
 */
package com.elveza.dd.find;

import android.support.v4.view.ViewPager;

import com.elveza.dd.ui.activity.home.VideoListActivity;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void aGridCellOpensTheFullScreenListBesideTheAuthorsProfile() throws Exception {
        Phone phone = FindScreen.start();
        // Each step looks for a view by its id name first and then by its shown text, and lets the
        // screen settle before returning.
        phone.step("tap 夏日说唱");
        phone.step("tap cover");

        assertTrue(phone.foreground() instanceof VideoListActivity);
        ViewPager pages = (ViewPager) phone.find("viewpager");
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }
}
