/*
 * Compares a given versionCode with the installed package's version; if the package info cannot be
 * found, the answer is false.
 */
package com.elveza.dd.module.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * True when versionCode is above the installed versionCode.
     */
    public static boolean isNewerVersion(int versionCode, Context context) {
        try {
            // Example: with 12 installed, 13 gives true and 12 gives false.
            return versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
