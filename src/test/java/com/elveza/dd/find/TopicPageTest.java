package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.activity.home.VideoListActivity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    @Test
    public void aTopicRowOpensTheTopicWithItsWorks() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("tap 发现");
        phone.step("tap 夏日说唱");

        assertTrue(phone.foreground() instanceof TopicOpusesPageActivity);
        assertEquals("用一首说唱记录你的夏天", ((TextView) phone.find("topic_content")).getText().toString());
        // the header and the topic's two public works
        assertEquals(3, ((RecyclerView) phone.find("topic_opuses_list")).getAdapter().getItemCount());
    }

    @Test
    public void aGridCellOpensTheFullScreenListBesideTheAuthorsProfile() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("tap 发现");
        phone.step("tap 夏日说唱");
        phone.step("tap cover");

        assertTrue(phone.foreground() instanceof VideoListActivity);
        ViewPager pages = (ViewPager) phone.find("viewpager");
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aDeepLinkOpensTheTopicByItsId() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("intent tuneme://topicopus?topicId=2");

        assertTrue(phone.foreground() instanceof TopicOpusesPageActivity);
        assertEquals("校园民谣", ((TextView) phone.find("title")).getText().toString());
    }
}
