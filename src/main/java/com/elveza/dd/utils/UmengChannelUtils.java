/*
 * Reads the install channel from the app's manifest meta-data and falls back to a fixed name.
 */
package com.elveza.dd.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名：manifest 里的 UMENG_CHANNEL
 */
public class UmengChannelUtils {

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also handles non-string values, such as a channel the manifest
                // stores as an integer. A missing key or a failed package lookup ends at
                // "default".
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }
}
