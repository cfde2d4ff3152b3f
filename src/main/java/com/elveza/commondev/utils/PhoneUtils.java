/*
 * Reads the device identifier through TelephonyManager and requests the READ_PHONE_STATE
 * permission that reading depends on.
 */
package com.elveza.commondev.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    public static String getDeviceId(Context context) {
        String deviceId = null;

        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission the result is an empty string rather than null.
                deviceId = "";
            } else {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception ex) {
            // Any exception, including one from a null TelephonyManager, leaves the result null.
            ex.getMessage();
        }

        return deviceId;
    }

    public static boolean requestPhoneStatePermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The grant result reaches the activity under DeviceInfoUtils.REQUEST_PHONE_STATE;
            // true means a request was issued, false that the permission was already held.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, DeviceInfoUtils.REQUEST_PHONE_STATE);
            return true;
        }

        return false;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager manager = null;

        try {
            manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception ex) {
            // Failures are swallowed, so callers get null.
            ex.getMessage();
        }

        return manager;
    }
}
