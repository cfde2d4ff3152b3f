/*
 * Registers the device with JPush: a user with permission gets an alias equal to the user id plus
 * the prod tag, anyone else only the tag. checkJPush acts only while the stored is_set_jpush_alias
 * flag is false, and bindId and setTag do nothing until JPush has a registration ID.
 */
package com.elveza.dd.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elveza.commondev.data.DataBankFactory;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;

import java.util.Collections;

public class JPushUtils {

    public static void checkJPush(){
        if(LoginPref.hasUserPermission() && !DataBankFactory.get(TuYaApp.getInstance()).get("is_set_jpush_alias", false)) {
           bindId(TuYaApp.getInstance(), String.valueOf(LoginPref.getUserInfo().userId));
        } else if (!DataBankFactory.get(TuYaApp.getInstance()).get("is_set_jpush_alias", false)) {
            setTag(TuYaApp.getInstance());
        }
    }

    public static void setupPushAlias() { checkJPush(); }

    public static void setAlias(Context context, String id) { bindId(context, id); }

    public static void bindId(Context context, String id) {
        Context app = context.getApplicationContext();
        String rid = JPushInterface.getRegistrationID(app);
        if (!TextUtils.isEmpty(rid)) {
            try {
                DataBankFactory.get(app).put("is_set_jpush_alias", false);
                // The sequence number is a random value from 0 to 999, which JPush returns with
                // the result of this call.
                JPushInterface.setAlias(app, (int) (Math.random() * 1000), id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag is set only after an alias attempt, and skipped with it when there is no
            // registration ID.
            setTag(app);
        }
    }

    public static void setTag(Context context) {
        Context app = context.getApplicationContext();
        String rid = JPushInterface.getRegistrationID(app);
        if (!TextUtils.isEmpty(rid)) {
            try {
                DataBankFactory.get(app).put("is_set_jpush_alias", false);
                JPushInterface.setTags(app, (int) (Math.random() * 1000), Collections.singleton("prod"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
