/*
 * Tracks two one-time guides in a DataStore fetched once from the TuYaApp instance. For the
 * sing-fast guide, a counter of declined visits is bumped until the guide is marked shown. The
 * guide is due at a set count, and setHasShowSingFastGuide closes it for good. The swipe guide is
 * a plain shown flag.
 */
package com.elveza.dd.data.preferences;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.module.app.TuYaApp;

/**
 * 引导设置
 */

public class GuidePref {

    private static DataStore sDataBank;

    static {
        sDataBank = DataStoreProvider.get(TuYaApp.getInstance());
    }

    /**
     * The count must equal exactly 3. For example, three calls to notifyNotGoToSingFast give 3, so
     * this returns true. A fourth call before setHasShowSingFastGuide gives 4, so it returns
     * false.
     */
    public static boolean shouldShowSingFastGuide() {
        return !hasShowSingFastGuide() && getNotGoToSingFastTimes() == 3;
    }

    private static int getNotGoToSingFastTimes() {
        return sDataBank.get("not_going_to_sing_fast_times", 0);
    }

    public static boolean hasShowSingFastGuide() {
        return sDataBank.get("has_shown_sing_fast_guide", false);
    }

    public static void setHasShowSingFastGuide() {
        sDataBank.put("has_shown_sing_fast_guide", true);
    }

    /**
     * Counting stops once the guide is marked shown, so the stored count freezes at its value at
     * that time.
     */
    public static void notifyNotGoToSingFast() {
        if (!hasShowSingFastGuide()) {
            int times = sDataBank.get("not_going_to_sing_fast_times", 0);
            times++;
            sDataBank.put("not_going_to_sing_fast_times", times);
        }
    }

    public static boolean hasShowSwipeChangeAccomGuide() {
        return sDataBank.get("has_shown_swipe_change_accom_guide", false);
    }

    public static void setHasShowSwipeChangeAccomGuide() {
        sDataBank.put("has_shown_swipe_change_accom_guide", true);
    }
}
