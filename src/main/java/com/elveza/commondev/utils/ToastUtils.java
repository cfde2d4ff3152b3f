/*
 * Gives many method names for toasts, all routed to two ToastUtil styles. Most show a short normal
 * toast, showLong shows a long normal one, and showError, showErrorToast, showFailure and
 * showWarning show a short error toast. showOnUiThread posts its toast to the main looper so any
 * thread can call it.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * ToastUtil under the names the app calls: plain messages in the normal style, failures in the
 * error style.
 */
public class ToastUtils extends ToastUtil {

    public static void show(String msg) {
        showShortNormalToast(msg);
    }

    public static void showToast(String msg) {
        showShortNormalToast(msg);
    }

    public static void showToast(int resId) {
        showShortNormalToast(resId);
    }

    public static void showRes(int resId) {
        showShortNormalToast(resId);
    }

    public static void showShort(String msg) {
        showShortNormalToast(msg);
    }

    public static void showLong(String msg) {
        showLongNormalToast(msg);
    }

    public static void showTip(String msg) {
        showShortNormalToast(msg);
    }

    public static void showMessage(String msg) {
        showShortNormalToast(msg);
    }

    public static void showHint(String msg) {
        showShortNormalToast(msg);
    }

    public static void showInfo(String msg) {
        showShortNormalToast(msg);
    }

    public static void showNotice(String msg) {
        showShortNormalToast(msg);
    }

    /**
     * Success uses the normal style, not the error style.
     */
    public static void showSuccess(String msg) {
        showShortNormalToast(msg);
    }

    public static void showError(String msg) {
        showShortErrorToast(msg);
    }

    public static void showErrorToast(String msg) {
        showShortErrorToast(msg);
    }

    public static void showFailure(String msg) {
        showShortErrorToast(msg);
    }

    /**
     * Warnings share the error style with failures.
     */
    public static void showWarning(String msg) {
        showShortErrorToast(msg);
    }

    public static void showOnUiThread(final String msg) {
        // A new Handler on the main looper runs the toast in a later main-thread pass, even when
        // the caller is already on the main thread; msg is final so the Runnable can capture it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showShortNormalToast(msg);
            }
        });
    }
}
