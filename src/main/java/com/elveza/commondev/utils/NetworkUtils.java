/*
 * Reports whether the active network is connected; no active network, or any exception while
 * querying, gives false.
 */
package com.elveza.commondev.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            result = info == null ? false : info.isConnected();
        } catch (Exception ex) {
            // The exception is discarded, leaving result false.
            ex.getMessage();
        }

        return result;
    }
}
