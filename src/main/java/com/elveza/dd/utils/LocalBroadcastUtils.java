/*
 * Sends in-process broadcasts with action "ACTION_USER_OPUS_CHANGE" and the Opus under "BEAN", so
 * one receiver sees every change. Publish, update and delete differ only in the int extra "TYPE"
 * (1, 2 and -1). A like sets the boolean "isLike" instead and adds no "TYPE" extra, so a receiver
 * must check both.
 */
package com.elveza.dd.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.module.app.TuYaApp;

public class LocalBroadcastUtils {

    public static void sendOpusLikeBroadcast(Opus data) {
        Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
        intent.putExtra("BEAN", data);
        intent.putExtra("isLike", true);
        // LocalBroadcastManager delivers only to receivers registered with it in this process; the
        // application context is used, so no Activity is needed.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(TuYaApp.getInstance());
        manager.sendBroadcast(intent);
    }

    public static void sendOpusUpdateBroadcast(Opus data) {
        Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
        intent.putExtra("BEAN", data);
        intent.putExtra("TYPE", 2);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(TuYaApp.getInstance());
        manager.sendBroadcast(intent);
    }

    public static void sendOpusPublishBroadcast(Opus data) {
        Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
        intent.putExtra("BEAN", data);
        intent.putExtra("TYPE", 1);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(TuYaApp.getInstance());
        manager.sendBroadcast(intent);
    }

    public static void sendOpusDeleteBroadcast(Opus data) {
        Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
        intent.putExtra("BEAN", data);
        intent.putExtra("TYPE", -1);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(TuYaApp.getInstance());
        manager.sendBroadcast(intent);
    }
}
