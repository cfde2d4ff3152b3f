/*
 * Starts an activity, optionally with string or Serializable extras. Overloads taking an Activity
 * start it in the caller's task; those taking a plain Context add FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting from a non-activity context, and two of them also clear the task
 * or the activities above the target.
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class ChangeActivityUtil {
    public static void changeActivity(Activity context, Class toClass, String key, Serializable key_value) {
        Intent intent = new Intent(context, toClass);
        intent.putExtra(key, key_value);
        context.startActivity(intent);
    }

    public static void changeActivity(Activity context, Class toClass, String key_one, String key_one_value, String key_two, String key_two_value) {
        Intent intent = new Intent(context, toClass);
        intent.putExtra(key_one, key_one_value);
        intent.putExtra(key_two, key_two_value);
        context.startActivity(intent);
    }

    public static void changeActivity(Activity context, Class toClass, String key_one, String key_one_value, String key_two, String key_two_value, String key_three, String key_three_value) {
        Intent intent = new Intent(context, toClass);
        intent.putExtra(key_one, key_one_value);
        intent.putExtra(key_two, key_two_value);
        intent.putExtra(key_three, key_three_value);
        context.startActivity(intent);
    }

    public static void changeActivity(Context context, Class toClazz) {
        Intent intent = new Intent(context, toClazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void changeActivityAndClearTask(Context context, Class toClazz) {
        Intent intent = new Intent(context, toClazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only works together with NEW_TASK: the existing task is emptied before the
        // target starts, so it becomes the task's only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void changeActivityAndClearTop(Context context, Class toClazz) {
        Intent intent = new Intent(context, toClazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the target already runs in the task, the activities above it are closed and it comes
        // to the top instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
