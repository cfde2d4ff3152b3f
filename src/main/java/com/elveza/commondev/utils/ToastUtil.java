/*
 * Holds two prebuilt centered toasts, one for errors and one for normal messages, each with its
 * own copy of the toast layout whose info text view receives the message. init builds them once
 * and keeps the first context. Each show method reuses the same Toast instance: it sets the text
 * and duration, shows the toast and returns true, or returns false if init has not run. Because
 * one instance serves each kind, a new message updates that toast rather than creating another.
 */
package com.elveza.commondev.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.commondev.R;

public class ToastUtil {
    private static Toast mErrorToast = null;
    private static TextView mErrorText = null;
    private static Toast mNormalToast = null;
    private static TextView mNormalText = null;
    /**
     * Kept from the first init call; the resId overloads resolve their strings through it.
     */
    private static Context mContext;
    private static boolean init = false;
    public static void init(Context context) {
        // The flag turns later calls into no-ops, so the context from the first call is the one
        // every toast uses.
        if(!init) {
            init = true;
            mContext = context;
            mErrorToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            // The layout is inflated separately for each toast, so the two text views are
            // independent and setting one message never alters the other.
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
            mErrorText = (TextView) toastRoot.findViewById(R.id.info);
            mErrorToast.setView(toastRoot);
            mErrorToast.setGravity(Gravity.CENTER, 0, 0);
            mNormalToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            View normalToastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
            mNormalText = (TextView) normalToastRoot.findViewById(R.id.info);
            mNormalToast.setView(normalToastRoot);
            mNormalToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static boolean showShortErrorToast(String msg) {
        if (mErrorToast != null && mErrorText != null) {
            mErrorText.setText(msg);
            // Duration is set on every call because the toast instance is shared and keeps what
            // the previous call set; a long error would otherwise make the next short one long
            // too.
            mErrorToast.setDuration(Toast.LENGTH_SHORT);
            mErrorToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showLongErrorToast(String msg) {
        if (mErrorToast != null && mErrorText != null) {
            mErrorText.setText(msg);
            mErrorToast.setDuration(Toast.LENGTH_LONG);
            mErrorToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showShortErrorToast(int resId) {
        if (mErrorToast != null && mErrorText != null) {
            // Needs mContext, which init sets in the same call as the toasts.
            mErrorText.setText(mContext.getString(resId));
            mErrorToast.setDuration(Toast.LENGTH_SHORT);
            mErrorToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showLongErrorToast(int resId) {
        if (mErrorToast != null && mErrorText != null) {
            mErrorText.setText(mContext.getString(resId));
            mErrorToast.setDuration(Toast.LENGTH_LONG);
            mErrorToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showShortNormalToast(String msg) {
        if (mNormalToast != null && mNormalText != null) {
            mNormalText.setText(msg);
            mNormalToast.setDuration(Toast.LENGTH_SHORT);
            mNormalToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showLongNormalToast(String msg) {
        if (mNormalToast != null && mNormalText != null) {
            mNormalText.setText(msg);
            mNormalToast.setDuration(Toast.LENGTH_LONG);
            mNormalToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showShortNormalToast(int resId) {
        if (mNormalToast != null && mNormalText != null) {
            mNormalText.setText(mContext.getString(resId));
            mNormalToast.setDuration(Toast.LENGTH_SHORT);
            mNormalToast.show();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showLongNormalToast(int resId) {
        if (mNormalToast != null && mNormalText != null) {
            mNormalText.setText(mContext.getString(resId));
            mNormalToast.setDuration(Toast.LENGTH_LONG);
            mNormalToast.show();
            return true;
        } else {
            return false;
        }
    }
}
