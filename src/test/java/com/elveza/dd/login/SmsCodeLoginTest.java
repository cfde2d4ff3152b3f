/*
 * Logs in by SMS code. It asks for a code and checks that the countdown started, is refused with a
 * wrong code while staying signed out, then types the code the server recorded and lands on the
 * home screen signed in as that number.
 */
package com.elveza.dd.login;

import android.widget.TextView;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.login.SmsCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    @Test
    public void theCodeSentToThePhoneLogsIn() throws Exception {
        Phone phone = new Phone().boot();
        LoginPref.checkLogin();
        phone.settle();
        phone.step("tap sms_code_login");
        assertTrue(phone.foreground() instanceof SmsCodeLoginActivity);

        phone.step("type phone_num 13800000002");
        phone.step("tap get_sms_code");
        // The countdown is read right after the request, with no wait, so it shows 59s.
        assertEquals("59s", ((TextView) phone.find("count_down_text")).getText().toString());
        // 0000 is refused here with the wrong-code toast, and the refusal must leave the user
        // signed out.
        phone.step("type et_sms_code 0000");
        phone.step("tap login");
        assertEquals("验证码错误哦~", phone.toast());
        assertFalse(LoginPref.hasUserPermission());

        // Retyping the field replaces the wrong code with the one the server recorded for this
        // number.
        phone.step("type et_sms_code " + Phone.server().lastSmsCode("13800000002"));
        phone.step("tap login");
        assertTrue(phone.foreground() instanceof HomeActivity);
        assertEquals("13800000002", LoginPref.getUserInfo().phoneNumber);
    }
}
