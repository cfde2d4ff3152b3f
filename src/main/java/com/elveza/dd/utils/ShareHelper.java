/*
 * Maps a platform index from 0 to 4 onto the ShareUtils share calls and onto a name string, so
 * callers must use the same index for both methods.
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分享相关的帮助类
 */
public class ShareHelper {

    public static void shareByPlatform(Activity activity, int platformIndex, Bitmap bitmap, String title,
                                       String text, String url, com.dravovio.thirdpartutils.ShareUtils.ShareCallback listener) {
        // Indexes 0/1 and 2/3 call the same method with its boolean argument false, then true; any
        // other index does nothing and the callback is never called.
        switch (platformIndex) {
            case 0:
                com.dravovio.thirdpartutils.ShareUtils.shareToWechat((Context) activity, bitmap, title, text, url, false, listener);
                break;
            case 1:
                com.dravovio.thirdpartutils.ShareUtils.shareToWechat((Context) activity, bitmap, title, text, url, true, listener);
                break;
            case 2:
                com.dravovio.thirdpartutils.ShareUtils.shareToQQ(activity, bitmap, title, text, url, false, listener);
                break;
            case 3:
                com.dravovio.thirdpartutils.ShareUtils.shareToQQ(activity, bitmap, title, text, url, true, listener);
                break;
            case 4:
                com.dravovio.thirdpartutils.ShareUtils.shareToWeibo(activity, bitmap, title, text, url, listener);
                break;
        }
    }

    /**
     * Same index order as shareByPlatform; any unmatched index gives Unknown.
     */
    public static String getPlatformName(int platformIndex) {
        switch (platformIndex) {
            case 0:
                return "weixin";
            case 1:
                return "weixinMoments";
            case 2:
                return "qq";
            case 3:
                return "Qzone";
            case 4:
                return "weibo";
            default:
                return "Unknown";
        }
    }
}
