/*
 * The work detail's pager keeps the author's profile next to the video. A tap on the first detail
 * card's user head moves the pager to page 1. Back then returns it to page 0 and leaves the detail
 * layer shown.
 */
package com.elveza.dd.home;

import android.view.View;

import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

    @Test
    public void theAuthorsProfileIsNextToTheVideo() throws Exception {
        Phone phone = HomeScreen.start();
        VideoPageFragment detail = HomeScreen.openDetail(phone);
        ViewPager pager = (ViewPager) HomeScreen.detailLayer(phone).findViewById(R.id.viewpager);

        HomeScreen.tap(phone, HomeScreen.detailCard(detail, 0).userHead);
        assertEquals(1, pager.getCurrentItem());

        // Back here pages the pager back instead of closing the detail layer, which the visibility
        // check confirms.
        phone.step("back");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, HomeScreen.detailLayer(phone).getVisibility());
    }
}
