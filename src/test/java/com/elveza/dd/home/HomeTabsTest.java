/*
 * Two home tabs are covered: 创作 opens LyricCompositeActivity, and 消息 leads through 系统消息 to a
 * CommonListActivity showing a message delivered by the push step. openTab gets past a login gate
 * whenever one comes up.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** Taps a tab of the home screen; behind its login gate, logs in and taps it again. */
    private static void openTab(Phone phone, String tab) throws Exception {
        phone.step("tap " + tab);
        // A guest's tap can land on LoginActivity, and then the first tap only opened the gate, so
        // the tab is tapped again after login.
        if (phone.foreground() instanceof LoginActivity) {
            HomeScreen.logIn(phone, "13800000001");
            phone.step("tap " + tab);
        }
    }

    @Test
    public void theCreateTabOpensTheLyricScreen() throws Exception {
        Phone phone = HomeScreen.start();
        openTab(phone, "创作");
        assertTrue(phone.foreground() instanceof LyricCompositeActivity);
    }

    @Test
    public void theMessageTabOpensTheSystemMessagesThePushServiceBrought() throws Exception {
        Phone phone = HomeScreen.start();
        // The push step broadcasts this JSON as a received push message, and its introduction text
        // is what the list must show later.
        phone.step("push {\"data\":{\"introduction\":\"新活动上线\",\"url\":\"https://app.example/activity\"}}");
        openTab(phone, "消息");

        phone.step("tap 系统消息");
        assertTrue(phone.foreground() instanceof CommonListActivity);
        // find throws when no view on screen shows this text, so the call itself is the assertion.
        phone.find("新活动上线");
    }
}
