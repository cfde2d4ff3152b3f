/*
 * Taps the 夏日说唱 topic row on the find tab and checks that the topic screen shows that topic's
 * description and three list rows.
 */
package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    @Test
    public void aTopicRowOpensTheTopicWithItsInfoAndWorks() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap 夏日说唱");

        assertTrue(phone.foreground() instanceof TopicOpusesPageActivity);
        assertEquals("用一首说唱记录你的夏天", ((TextView) phone.find("topic_content")).getText().toString());
        // the header and the topic's two public works
        assertEquals(3, ((RecyclerView) phone.find("topic_opuses_list")).getAdapter().getItemCount());
    }
}
