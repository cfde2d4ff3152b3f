/*
 * Opens search from the find tab, where 深夜独白 is listed before any keyword, and searches 说唱 through
 * the keyboard action. The matching topic must open the topic screen with that title.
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
public class SearchTopicTest {

    @Test
    public void aKeywordListsItsTopicWhichOpensTheTopicPage() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap search_bar");
        phone.find("深夜独白");

        phone.step("type keyword 说唱");
        phone.step("ime keyword");
        phone.step("tap 夏日说唱");
        assertTrue(phone.foreground() instanceof TopicOpusesPageActivity);
        assertEquals("夏日说唱", ((TextView) phone.find("title")).getText().toString());
    }
}
