/*
 * Handles JPush broadcasts. On registration it sets up the push alias, and each custom message is
 * parsed as JSON. A message whose verb is NewMessageNofity is dropped. Any other message is mapped
 * to SysMsg, stored in MessageStorage and shown as a notification titled 系统消息. The
 * notification-received and notification-opened actions do nothing here.
 */
package com.elveza.dd.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.dd.data.entity.SysMsg;
import com.elveza.dd.module.storage.MessageStorage;
import com.elveza.dd.utils.JPushUtils;
import com.elveza.dd.utils.JsonUtils;
import com.elveza.dd.utils.JumpUtils;

import org.json.JSONObject;

public class TuyaJPushReceiver extends BroadcastReceiver {

    private final String tag = "TuyaJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

            bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // 注册成功后设置推送别名
            JPushUtils.setupPushAlias();

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String messageJson = bundle.getString("cn.jpush.android.MESSAGE");
            handleSysMessage(messageJson);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

        }
    }


    private void handleSysMessage(String messageJson) {
        try {
            // Malformed JSON throws here and is caught below, so the message is neither stored nor
            // shown.
            JSONObject messageJsonObj = new JSONObject(messageJson);
            String verb = messageJsonObj.optString("verb");
            if ("NewMessageNofity".equals(verb)) {
            } else {
                SysMsg sysMsg = JsonUtils.fromJson(messageJson, SysMsg.class);
                if (sysMsg != null) {
                    MessageStorage.addMessage(sysMsg);
                    // The notification text is the message's data.introduction, and the raw JSON
                    // is passed along with it.
                    JumpUtils.sendNotification(messageJson, "系统消息", sysMsg.data.introduction);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
