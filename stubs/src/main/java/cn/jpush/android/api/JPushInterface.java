package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's JPushInterface: a push service that registers the device locally and never
 * delivers messages. Alias and tag operations succeed at once; their results are broadcast inside
 * the app to JPushMessageReceiver subclasses registered for ACTION_RECEIVE_MESSAGE.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAGS = "tags";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /** Registers this install (a lasting id) and broadcasts the registration. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(EXTRA_REGISTRATION_ID, null);
        if (id == null) {
            // Unlike JPush, whose server assigns the registration id, this stub makes a random one
            // on the device and keeps it in preferences until app data is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_REGISTRATION_ID, id).apply();
        }
        if (debug) Log.d(TAG, "registered " + id);
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** Empty until init has run. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_REGISTRATION_ID, "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (debug) Log.d(TAG, "alias " + alias + " (" + sequence + ")");
        // The result always carries error code 0 and no sequence, whereas JPush reports its
        // server's reply, which can fail.
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_OPERATION, OPERATION_ALIAS).putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_ALIAS, alias));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        if (debug) Log.d(TAG, "tags " + tags + " (" + sequence + ")");
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_OPERATION, OPERATION_TAGS).putExtra(EXTRA_ERROR_CODE, 0));
    }
}
