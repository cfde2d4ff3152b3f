package com.elveza.dd.profile;

import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @Test
    public void tabFourShowsTheUserTheCountersAndTheWorks() throws Exception {
        Phone phone = ProfileScreen.openMine("13800000001");

        assertTrue(phone.foreground() instanceof HomeActivity);
        assertEquals("阿唱", ProfileScreen.text(phone, "tv_name"));
        assertEquals("1\n关注", ProfileScreen.text(phone, "tv_follow"));
        assertEquals("2\n粉丝", ProfileScreen.text(phone, "tv_fans"));
        // the area "北京北京" shows without its province
        assertEquals("北京", ProfileScreen.text(phone, "tv_city"));
        ViewPager pager = (ViewPager) phone.find("view_pager");
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView works = (RecyclerView) ((com.elveza.dd.ui.adapter.ListPagerAdapter) pager.getAdapter()).getViews().get(0);
        assertEquals(2, ((com.dravovio.yrecyclerview.ListDataAdapter) works.getAdapter()).getDataCount());
        // the home-tab profile writes what it loaded back to the stored user
        assertEquals(Integer.valueOf(2), LoginPref.getUserInfo().fansCount);
    }

    @Test
    public void theFansCounterOpensTheFollowersList() throws Exception {
        Phone phone = ProfileScreen.openMine("13800000001");

        phone.step("tap tv_fans");

        assertTrue(phone.foreground() instanceof CommonListActivity);
        assertTrue(phone.screen().contains("小调"));
        assertTrue(phone.screen().contains("节拍"));
    }
}
