/*
 * Delivers a pushed message of type ActivityNofity and checks that it becomes a notification
 * showing its introduction. Tapping that notification must open the web view at the message's url.
 */
package com.elveza.dd.find;

import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushedMessageIsANotificationThatOpensItsPage() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("push {\"type\":\"ActivityNofity\",\"data\":{\"introduction\":\"新活动上线\",\"url\":\"https://app.example/activity\"}}");
        // The screen text renders a notification as its title and text joined by a slash.
        assertTrue(phone.screen().contains("notification: 系统消息 / 新活动上线"));

        phone.step("notification");
        assertTrue(phone.foreground() instanceof WebViewActivity);
        assertTrue(phone.screen().contains("url=https://app.example/activity"));
    }
}
