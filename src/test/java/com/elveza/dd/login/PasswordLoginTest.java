/*
 * Checks that a registered number with its right password signs in, brings the home screen to the
 * front and stores that number in the user info.
 */
package com.elveza.dd.login;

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
public class PasswordLoginTest {

    /**
     * Boots and reaches the login screen. The assertion requires that nobody is signed in at the
     * start, and settle lets the login activity that checkLogin starts become the foreground.
     */
    private Phone openLogin() throws Exception {
        Phone phone = new Phone().boot();
        assertFalse(LoginPref.checkLogin());
        phone.settle();
        assertTrue(phone.foreground() instanceof LoginActivity);
        return phone;
    }

    @Test
    public void aRightPasswordLogsInAndReturnsHome() throws Exception {
        Phone phone = openLogin();
        phone.step("type phone_num 13800000001");
        phone.step("type password 123456");
        phone.step("tap login");

        assertTrue(phone.foreground() instanceof HomeActivity);
        assertTrue(LoginPref.hasUserPermission());
        // The stored user info carries the typed number, so the account signed in is the one asked
        // for.
        assertEquals("13800000001", LoginPref.getUserInfo().phoneNumber);
    }
}
