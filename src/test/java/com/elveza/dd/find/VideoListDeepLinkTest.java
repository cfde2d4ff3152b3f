/*
 * Sends a videolist deep link with userId 1 and opusId 1 and checks that the video list screen
 * opens showing the work 第一首说唱.
 */
package com.elveza.dd.find;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoListDeepLinkTest {

    @Test
    public void aVideoListLinkOpensTheWorkByItsId() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("intent tuneme://videolist?userId=1&opusId=1");

        assertTrue(phone.foreground() instanceof VideoListActivity);
        phone.find("第一首说唱");
    }
}
