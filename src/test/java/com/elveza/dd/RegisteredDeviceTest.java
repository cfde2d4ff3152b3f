/*
 * Checks that a device already marked as registered in the data store keeps its stored id, gets
 * device permission and reaches HomeActivity on startup.
 */
package com.elveza.dd;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisteredDeviceTest {

    @Test
    public void aRegisteredDeviceOnlyLogsIn() throws Exception {
        // Written before boot so startup finds an existing registration under the keys
        // device_registered and device_id.
        DataStore store = DataStoreProvider.get(RuntimeEnvironment.getApplication());
        store.put("device_registered", true);
        store.put("device_id", "d-registered");

        Phone phone = new Phone().boot();

        assertEquals("d-registered", RegisterPref.getDeviceId());
        assertTrue(LoginPref.hasDevicePermission());
        assertTrue(phone.foreground() instanceof HomeActivity);
    }
}
