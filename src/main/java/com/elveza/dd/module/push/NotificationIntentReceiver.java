/*
 * Receives the jump broadcast and hands the string in its TEXT extra to JumpUtils.jump. Other
 * actions are ignored, and any exception from the jump is swallowed.
 */
package com.elveza.dd.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elveza.dd.utils.JumpUtils;

public class NotificationIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.elveza.dd.ACTION_JUMP".equals(action)) {
            try {
                String pushJson = intent.getStringExtra("TEXT");
                JumpUtils.jump(pushJson);
            } catch (Exception e) {
            }
        }
    }
}
