/*
 * Turns a push-message JSON payload into a screen launch, and posts system notifications that
 * carry such a payload. jump parses the string, reads "type", and picks a path by whether
 * ActivityStack holds any activity. If one is alive, the target starts from the top activity. If
 * none is, it starts from the application context, stacked above HomeActivity. getIntent builds a
 * WebViewActivity intent for every type, with its URL taken from the payload's data.url.
 * sendNotification puts the raw JSON under the "TEXT" extra of a "com.elveza.dd.ACTION_JUMP"
 * broadcast, which fires when the notification is tapped.
 */
package com.elveza.dd.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elveza.dd.R;
import com.elveza.dd.data.entity.SysMsg;
import com.elveza.dd.module.activity.ActivityStack;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.storage.MessageStorage;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;

import org.json.JSONObject;

public class JumpUtils {

    public static void jump(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String type = json.optString("type");

            jump(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jump(JSONObject json, String type) {
        try {
            // An empty stack means no activity is alive, so there is no Activity to start from and
            // the background path is taken.
            if (ActivityStack.getInstance().getActivities().isEmpty()) {
                jumpWithAppBg(json, type);
            } else {
                jumpWithAppFg(json, type);
            }

            // This runs after either path, even when no intent was built; if parsing or a launch
            // throws, the catch skips this decrement.
            MessageStorage.setUnreadCount(SysMsg.class, MessageStorage.getUnreadCount(SysMsg.class) - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void jumpWithAppFg(JSONObject json, String type) throws Exception {
        Intent intent = getIntent(json, type);

        if (intent != null) {
            ActivityStack.getInstance().getTopActivity().startActivity(intent);
        }
    }

    private static void jumpWithAppBg(JSONObject json, String type) throws Exception {
        Intent intent = getIntent(json, type);

        Context context = TuYaApp.getInstance();
        Intent launchIntent = new Intent(TuYaApp.getInstance(), HomeActivity.class);
        // NEW_TASK is needed because these intents are started from an application context, not
        // from an Activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (intent != null) {
            // getComponent is set because getIntent uses an explicit class. A HomeActivity target
            // starts alone, so it is not stacked on a second HomeActivity.
            if (HomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
                context.startActivity(intent);
            } else {
                // Starting both puts HomeActivity under the target, so leaving the target lands on
                // the home screen.
                context.startActivities(new Intent[]{launchIntent, intent});
            }
        } else {
            context.startActivity(launchIntent);
        }
    }

    public final static String TYPE_OtherNofity = "OtherNofity";
    public final static String TYPE_ActivityNofity = "ActivityNofity";
    public final static String TYPE_CourseNofity = "CourseNofity";
    public final static String TYPE_ContentNofity = "ContentNofity";
    public final static String TYPE_NewMessageNofity = "NewMessageNofity";
    public final static String TYPE_ViolationNofity = "ViolationNofity";

    public static void sendNotification(String jsonStr, String title, String content) {
        Intent intent = new Intent("com.elveza.dd.ACTION_JUMP");
        intent.putExtra("TEXT", jsonStr);
        // A value from 0 to 65534 is both the PendingIntent request code and the notification id.
        // Separate notifications therefore usually keep separate extras under FLAG_UPDATE_CURRENT.
        // An equal value replaces the earlier notification and its extras.
        int requestCode = (int) (Math.random() * 65535);
        PendingIntent pi = PendingIntent.getBroadcast(TuYaApp.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNM = (NotificationManager) TuYaApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(TuYaApp.getInstance())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher_small)
                .setLargeIcon(ImageUtils.getBitmap(R.mipmap.ic_launcher, null))
                .build();


        mNM.notify(requestCode, notification);
    }

    private static Intent getIntent(JSONObject json, String type) {
        Context context = TuYaApp.getInstance();
        // If the payload has no "data" object, msgData is null and the next line throws
        // NullPointerException, which the catch in jump prints.
        JSONObject msgData = json.optJSONObject("data");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", msgData.optString("url"));
        if (TYPE_ActivityNofity.equals(type)) {

        } else if (TYPE_ContentNofity.equals(type)) {

        } else if (TYPE_CourseNofity.equals(type)) {

        } else if (TYPE_OtherNofity.equals(type)) {

        } else if (TYPE_ViolationNofity.equals(type)) {

        } else if (TYPE_NewMessageNofity.equals(type)) {

        }
        return intent;
    }
}
