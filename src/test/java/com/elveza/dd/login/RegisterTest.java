/*
 * Registers a number not yet known, using the SMS code the server recorded for it, and checks that
 * the new account ends up signed in with that number.
 */
package com.elveza.dd.login;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewPhoneRegistersAndIsLoggedIn() throws Exception {
        Phone phone = new Phone().boot();
        LoginPref.checkLogin();
        phone.settle();
        phone.step("tap register");
        assertTrue(phone.foreground() instanceof RegisterActivity);

        phone.step("type phone_num 13900000009");
        phone.step("tap get_sms_code");
        // The code is read back from Phone's server for this number, so this step must come after
        // tap get_sms_code.
        phone.step("type et_sms_code " + Phone.server().lastSmsCode("13900000009"));
        phone.step("type password abc123");
        phone.step("tap next");

        // No screen is asserted after next; the checks are only that registering signed the user
        // in as this number.
        assertTrue(LoginPref.hasUserPermission());
        assertEquals("13900000009", LoginPref.getUserInfo().phoneNumber);
    }
}
