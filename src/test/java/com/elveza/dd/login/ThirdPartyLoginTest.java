/*
 * Signs in through QQ twice. With an empty dd.account the sign-in comes back cancelled and the
 * user stays signed out; with an account set, the same tap registers and signs in a new account
 * and opens the home screen.
 */
package com.elveza.dd.login;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void aCancelledSignInStaysThenANewQqAccountIsRegisteredAndLoggedIn() throws Exception {
        // An empty dd.account is set before the boot, and the QQ tap then ends in the cancel toast
        // checked below.
        System.setProperty("dd.account", "");
        Phone phone = new Phone().boot();
        LoginPref.checkLogin();
        phone.settle();
        phone.step("tap qq_login");
        assertEquals("登录取消", phone.toast());
        assertFalse(LoginPref.hasUserPermission());

        // A non-empty account id lets the same button go through without rebooting the phone.
        System.setProperty("dd.account", "7");
        phone.step("tap qq_login");
        assertTrue(phone.foreground() instanceof HomeActivity);
        assertTrue(LoginPref.hasUserPermission());
    }
}
