/*
 * Static getters and setters for three app-wide boolean settings, kept in a DataStore fetched once
 * in the static initializer from the TuYaApp instance. Each getter supplies its own default while
 * its key is unset: mute is off, save-flow is on, and home autoplay is on.
 */
package com.elveza.dd.data.preferences;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.module.app.TuYaApp;

/**
 * 应用设置
 */

public class AppSettings {

    private static DataStore sDataBank;

    static {
        sDataBank = DataStoreProvider.get(TuYaApp.getInstance());
    }

    public static boolean hasHomeMute() {
        return sDataBank.get("mute_in_home", false);
    }

    public static void setHomeMute(boolean enable) {
        sDataBank.put("mute_in_home", enable);
    }

    public static boolean isSaveFlow() {
        return sDataBank.get("save_flow", true);
    }

    public static void setSaveFlow(boolean enable) {
        sDataBank.put("save_flow", enable);
    }

    public static boolean isAutoPlayInHome() {
        return sDataBank.get("auto_play_in_home", true);
    }

    public static void setAutoPlayInHome(boolean enable) {
        sDataBank.put("auto_play_in_home", enable);
    }
}
