/*
 * A guest who taps the 关注 tab on the home screen is sent to LoginActivity rather than to the feed,
 * with no login step run first.
 */
package com.elveza.dd.home;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowingLoginGateTest {

    @Test
    public void aGuestIsSentToTheLoginScreen() throws Exception {
        Phone phone = HomeScreen.start();

        phone.step("tap 关注");

        assertTrue(phone.foreground() instanceof LoginActivity);
    }
}
