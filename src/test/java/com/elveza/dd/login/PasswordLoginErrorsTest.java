/*
 * Checks that three refused password logins (a wrong password, an unregistered number and a number
 * too short) each end in a toast with the matching message, and that afterwards the user is still
 * on the login screen and not signed in.
 */
package com.elveza.dd.login;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginErrorsTest {

    @Test
    public void eachRefusedLoginStaysOnTheScreenWithItsMessage() throws Exception {
        Phone phone = new Phone().boot();
        // The result of checkLogin is ignored here. The call is what brings up the login screen,
        // and settle lets that screen come to the front before typing.
        LoginPref.checkLogin();
        phone.settle();

        phone.step("type phone_num 13800000001");
        phone.step("type password 654321");
        phone.step("tap login");
        assertEquals("密码输错啦~", phone.toast());

        // Only the number is retyped; the password field keeps 654321 from the first attempt.
        phone.step("type phone_num 13900000000");
        phone.step("tap login");
        assertEquals("手机号码未注册", phone.toast());

        // A seven-digit number gets the format message, not the unregistered one.
        phone.step("type phone_num 1380000");
        phone.step("tap login");
        assertEquals("请输入正确的手机号码哦~", phone.toast());

        assertTrue(phone.foreground() instanceof LoginActivity);
        assertFalse(LoginPref.hasUserPermission());
    }
}
