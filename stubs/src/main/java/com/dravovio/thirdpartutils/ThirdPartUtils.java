package com.dravovio.thirdpartutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Stand-in for the third-party helper under its older, plain name: the same sign-in and share as
 * a and ShareUtils, with named listeners.
 */
public class ThirdPartUtils {

    public interface OnLoginListener {
        void onSuccess(Map<String, Object> map);

        void onFail(boolean cancel);
    }

    public interface OnShareListener {
        void onSuccess();

        void onFail(boolean isCancel);
    }

    public static void init(Activity activity) {
        a.a(activity);
    }

    public static void qqLogin(Activity activity, OnLoginListener listener, boolean userInfo) {
        a.a(activity, login(listener), userInfo);
    }

    public static void wxLogin(Activity activity, OnLoginListener listener) {
        a.a((Context) activity, login(listener));
    }

    public static void weiboLogin(Activity activity, OnLoginListener listener) {
        a.a(activity, login(listener));
    }

    public static void wxShare(Activity activity, Bitmap bitmap, String title, String desc, String url,
                               boolean moments, OnShareListener listener) {
        ShareUtils.shareToWechat(activity, bitmap, title, desc, url, moments, share(listener));
    }

    public static void qqShare(Activity activity, Bitmap bitmap, String title, String desc, String url,
                               boolean qzone, OnShareListener listener) {
        ShareUtils.shareToQQ(activity, bitmap, title, desc, url, qzone, share(listener));
    }

    public static void weiboShare(Activity activity, Bitmap bitmap, String title, String desc, String url,
                                  OnShareListener listener) {
        ShareUtils.shareToWeibo(activity, bitmap, title, desc, url, share(listener));
    }

    private static a.b login(final OnLoginListener listener) {
        return new a.b() {
            @Override
            public void a(Map<String, Object> result) {
                listener.onSuccess(result);
            }

            @Override
            public void a(boolean cancelled) {
                listener.onFail(cancelled);
            }
        };
    }

    private static a.c share(final OnShareListener listener) {
        return new a.c() {
            @Override
            public void a() {
                listener.onSuccess();
            }

            @Override
            public void a(boolean cancelled) {
                listener.onFail(cancelled);
            }
        };
    }
}
