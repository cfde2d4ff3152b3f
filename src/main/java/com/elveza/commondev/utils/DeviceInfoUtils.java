/*
 * Reads device identifiers and handles the phone-state permission. It returns the Android ID from
 * secure settings and the telephony device ID when READ_PHONE_STATE is granted. It can also
 * request that permission with REQUEST_PHONE_STATE so the activity can match the result.
 */
package com.elveza.commondev.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class DeviceInfoUtils {

    /**
     * 读取手机状态权限的请求码
     */
    public final static int REQUEST_PHONE_STATE = 10000;

    /**
     * 获取android系统自己生成的设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceID(Context context) {
        ContentResolver cr = context.getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取手机IMEI号
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        String deviceID = null;
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission this returns an empty string and does not call
                // getDeviceId; null comes back only if an exception was thrown.
                deviceID = "";
            } else {
                deviceID = telephonyManager.getDeviceId();
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return deviceID;
    }

    public static boolean requstPhoneStatePermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returns true when a request was started, so the result arrives in
            // onRequestPermissionsResult with code 10000; false means the permission is already
            // granted.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * TELEPHONY_SERVICE
     *
     * @param context
     * @return
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager result = null;
        try {
            // Any exception during the lookup leaves the result null.
            result = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }
}
