/*
 * Persists one boolean, whether the user follows anyone, in a DataStore fetched once from the
 * TuYaApp instance. userHasFollowing reads false until setUserHasFollowing stores a value.
 */
package com.elveza.dd.data.preferences;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.module.app.TuYaApp;

/**
 * 用户设置
 */

public class UserSettings {

    private static DataStore sDataBank;

    static {
        sDataBank = DataStoreProvider.get(TuYaApp.getInstance());
    }

    public static boolean userHasFollowing() {
        return sDataBank.get("user_has_following", false);
    }

    public static void setUserHasFollowing(boolean hasFollowing) {
        sDataBank.put("user_has_following", hasFollowing);
    }
}
