/*
 * Sends a topicopus deep link with topicId 2 and checks that the topic screen opens with that
 * topic's title, 校园民谣.
 */
package com.elveza.dd.find;

import android.widget.TextView;

import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDeepLinkTest {

    @Test
    public void aDeepLinkOpensTheTopicByItsId() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("intent tuneme://topicopus?topicId=2");

        assertTrue(phone.foreground() instanceof TopicOpusesPageActivity);
        assertEquals("校园民谣", ((TextView) phone.find("title")).getText().toString());
    }
}
