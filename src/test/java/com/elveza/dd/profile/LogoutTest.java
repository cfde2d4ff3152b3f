package com.elveza.dd.profile;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void loggingOutGoesBackToTheDeviceSessionOnHome() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");

        phone.step("tap logout");
        phone.step("tap confirm");

        assertEquals("退出登录", phone.toast());
        assertTrue(phone.foreground() instanceof HomeActivity);
        assertFalse(LoginPref.hasUserPermission());
        // the profile made for the old user is gone: home shows its first tab, 我的 asks for a login
        assertTrue(phone.screen().contains("推荐"));
        phone.step("tap 我的");
        assertTrue(phone.foreground() instanceof LoginActivity);
    }
}
