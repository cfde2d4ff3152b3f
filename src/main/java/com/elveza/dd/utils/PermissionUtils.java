/*
 * Asks for Android runtime permissions and reports the outcome to a PermissionCallback as a list
 * of permission and granted pairs. requestPermissions checks each permission first. When all are
 * already held, it answers synchronously with every entry granted. Otherwise it stores the
 * callback in the static pending map under a new request code and starts the system request. The
 * activity's onRequestPermissionsResult must reach the method of the same name here, which takes
 * the callback back out by that code. setFileDataAndType is separate: it builds an intent's file
 * uri to suit the running Android version.
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with a callback. Permissions already held are answered at once; otherwise
 * the system asks, and the activity forwards its onRequestPermissionsResult here.
 */
public class PermissionUtils {
    private static final int BASE_REQUEST_CODE = 0x5100;
    /**
     * Holds callbacks that are waiting for a system answer, keyed by request code. An entry lives
     * from requestPermissions until its result arrives. Because the map is static, every activity
     * shares it.
     */
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private static int nextRequest;

    public interface PermissionCallback {
        void onResult(List<PermissionResult> result);
    }

    public static class PermissionResult {
        public final String permission;
        public final boolean granted;

        public PermissionResult(String permission, boolean granted) {
            this.permission = permission;
            this.granted = granted;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            List<PermissionResult> result = new ArrayList<>();
            for (String permission : permissions) {
                result.add(new PermissionResult(permission, true));
            }
            callback.onResult(result);
            return;
        }
        // Codes run from BASE_REQUEST_CODE to BASE_REQUEST_CODE + 254: the 1st request gets 0x5100
        // and the 256th wraps back to 0x5100. The full permissions array is sent, not only the
        // missing ones, so the result lists every permission asked for.
        int requestCode = BASE_REQUEST_CODE + (nextRequest++ % 0xff);
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An unknown code, such as one from another request of the activity or one already
        // answered, is ignored here.
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        List<PermissionResult> result = new ArrayList<>();
        // A permission with no grant entry, as when grantResults comes back shorter after an
        // interrupted request, counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            result.add(new PermissionResult(permissions[i], i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
        callback.onResult(result);
    }

    public static boolean allGranted(List<PermissionResult> result) {
        // A null or empty list counts as not granted, so a caller never goes on with a result that
        // names no permission.
        if (result == null || result.isEmpty()) {
            return false;
        }
        for (PermissionResult r : result) {
            if (!r.granted) {
                return false;
            }
        }
        return true;
    }


    /**
     * Points the intent at the file: a FileProvider content uri from N on (with read, and write when
     * asked, granted to the receiver), a file uri before.
     */
    public static void setFileDataAndType(Context context, Intent intent, File file, String type, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "com.elveza.commondev.fileprovider", file);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        // This flag is added in both branches so the intent can also be started from a
        // non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
