package com.dravovio.thirdpartutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the third-party sign-in helper under its obfuscated name (QQ, WeChat and Weibo
 * SDKs). Sign-in answers, a moment later on the main thread, for the platform account named by the
 * system property "dd.account": "key" is the platform's openid for it ("qq-openid-&lt;account&gt;",
 * "wx-openid-&lt;account&gt;", "wb-openid-&lt;account&gt;"), "name" the account, "portrait" empty
 * and "sex" 0 (unknown). With the property empty or unset the user cancels. Every platform counts
 * as installed.
 * a(Context) is init; b, c and d ask whether WeChat, QQ and Weibo are installed; a(Activity, b,
 * boolean), a(Context, b) and a(Activity, b) sign in with QQ, WeChat and Weibo; a(int, int, Intent)
 * takes the activity results the SDKs would read.
 */
public class a {
    public static final String ACCOUNT_PROPERTY = "dd.account";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Sign-in listener: a(Map) with the account, or a(boolean) on failure, true when cancelled.
     */
    public interface b {
        void a(Map<String, Object> result);

        void a(boolean cancelled);
    }

    /**
     * Share listener: a() when shared, a(boolean) on failure, true when cancelled.
     */
    public interface c extends ShareUtils.ShareCallback {
        void a();

        void a(boolean cancelled);
    }

    /**
     * Init: the stand-in SDKs need no set-up.
     */
    public static void a(Context context) {
    }

    public static boolean b(Context context) {
        return true;
    }

    public static boolean c(Context context) {
        return true;
    }

    public static boolean d(Context context) {
        return true;
    }

    public static void a(Activity activity, b listener, boolean userInfo) {
        signIn("qq", listener);
    }

    public static void a(Context context, b listener) {
        signIn("wx", listener);
    }

    public static void a(Activity activity, b listener) {
        signIn("wb", listener);
    }

    /**
     * The stand-in answers without leaving the app, so no result is its own.
     */
    public static void a(int requestCode, int resultCode, Intent data) {
    }

    private static void signIn(final String platform, final b listener) {
        final String account = System.getProperty(ACCOUNT_PROPERTY);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(account)) {
                    listener.a(true);
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                result.put("key", platform + "-openid-" + account);
                result.put("name", account);
                result.put("portrait", "");
                result.put("sex", 0);
                listener.a(result);
            }
        });
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
