/*
 * Read-only accessors for device registration data, obtained through the same DataStoreProvider
 * call as the other preference classes. Missing values default to false, an empty string or 0. The
 * two time getters read the keys that LoginPref.setDeviceLoginTime and setDeviceLoginTimeMs write.
 */
package com.elveza.dd.data.preferences;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.module.app.TuYaApp;

/**
 * 注册相关
 */

public class RegisterPref {

    private static DataStore sDataBank;

    static {
        sDataBank = DataStoreProvider.get(TuYaApp.getInstance());
    }

    /**
     * The key is written by RegisterManager.saveDeviceRegistration; no setter is in this class.
     */
    public static boolean hasDeviceRegistered() {
        return sDataBank.get("device_registered", false);
    }

    public static String getDeviceId() {
        return sDataBank.get("device_id", "");
    }

    public static String getDeviceRegisteredTime() {
        return sDataBank.get("device_registered_time", "");
    }

    public static long getDeviceRegisteredTimeMs() {
        return sDataBank.get("device_registered_time_ms", 0L);
    }
}
