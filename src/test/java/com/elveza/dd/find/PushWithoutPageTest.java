/*
 * Delivers a push of type OtherNofity that carries no url and taps its notification; the home
 * screen must stay in front.
 */
package com.elveza.dd.find;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushWithoutPageTest {

    @Test
    public void aNotificationWithoutAPageLeavesTheAppWhereItWas() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("push {\"type\":\"OtherNofity\",\"data\":{\"introduction\":\"没有页面\"}}");
        phone.step("notification");

        assertTrue(phone.foreground() instanceof HomeActivity);
    }
}
