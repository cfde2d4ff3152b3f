package com.elveza.dd.profile;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.user.AccountSafeActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.activity.user.SetPasswordActivity;
import com.elveza.dd.ui.activity.user.SuggestActivity;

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
    }
}
