/*
 * Opens the 夏日说唱 topic from the find tab and checks that its participate button leads to the lyric
 * composition screen.
 */
package com.elveza.dd.find;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicParticipateTest {

    @Test
    public void participatingInATopicOpensTheLyricScreen() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap 夏日说唱");
        phone.step("tap participate");

        assertTrue(phone.foreground() instanceof LyricCompositeActivity);
    }
}
