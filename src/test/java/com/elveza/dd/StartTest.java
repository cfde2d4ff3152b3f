/*
 * Checks that a first start with empty storage ends on HomeActivity with a device id stored and
 * device permission granted.
 */
package com.elveza.dd;

import android.widget.LinearLayout;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallRegistersAndLogsInTheDeviceThenShowsHome() throws Exception {
        Phone phone = new Phone().boot();

        assertTrue(phone.foreground() instanceof HomeActivity);
        assertFalse(RegisterPref.getDeviceId().isEmpty());
        assertTrue(LoginPref.hasDevicePermission());
        // The home screen's tab bar holds five tabs, and the first one is selected at start.
        LinearLayout tabBar = (LinearLayout) phone.foreground().findViewById(R.id.home_tab_bar);
        assertEquals(5, tabBar.getChildCount());
        assertTrue(tabBar.getChildAt(0).isSelected());
    }
}
