package com.dravovio.thirdpartutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dravovio.thirdpartutils.share.ShareListener;

/**
 * Stand-in for the third-party share helper (WeChat, QQ and Weibo SDKs): each share reports done,
 * a moment later on the main thread, to the callback given.
 */
public class ShareUtils {

    /**
     * What a share reports to: an a.c or a share.ShareListener.
     */
    public interface ShareCallback {
    }

    public static void shareToWechat(Context context, Bitmap bitmap, String title, String text, String url,
                                     boolean timeline, ShareCallback callback) {
        done(callback);
    }

    public static void shareToQQ(Activity activity, Bitmap bitmap, String title, String text, String url,
                                 boolean qzone, ShareCallback callback) {
        done(callback);
    }

    public static void shareToWeibo(Activity activity, Bitmap bitmap, String title, String text, String url,
                                    ShareCallback callback) {
        done(callback);
    }

    private static void done(final ShareCallback callback) {
        a.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof a.c) {
                    ((a.c) callback).a();
                } else if (callback instanceof ShareListener) {
                    ((ShareListener) callback).onSuccess();
                }
            }
        });
    }
}
