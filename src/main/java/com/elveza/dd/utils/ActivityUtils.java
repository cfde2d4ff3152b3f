/*
 * Three of these names call changeActivity unchanged. startNewTask and openActivity instead go
 * through ChangeActivityUtil's clear-task and clear-top variants, so openActivity does not behave
 * like startActivity.
 */
package com.elveza.dd.utils;

import android.content.Context;

/**
 * ChangeActivityUtil under the names the screens call.
 */
public class ActivityUtils extends ChangeActivityUtil {

    public static void startActivity(Context context, Class toClazz) {
        changeActivity(context, toClazz);
    }

    public static void start(Context context, Class toClazz) {
        changeActivity(context, toClazz);
    }

    public static void open(Context context, Class toClazz) {
        changeActivity(context, toClazz);
    }

    public static void startNewTask(Context context, Class toClazz) {
        changeActivityAndClearTask(context, toClazz);
    }

    public static void openActivity(Context context, Class toClazz) {
        changeActivityAndClearTop(context, toClazz);
    }
}
