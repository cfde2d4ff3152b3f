/*
 * Maps an integer share-channel code from 0 to 4 to a call into ThirdPartUtils and to a channel
 * name, and both switches must use the same codes. Codes 0 and 1 both use wxShare, and 2 and 3
 * both use qqShare, differing only in the boolean; 4 uses weiboShare. Any other code shares
 * nothing and never calls the callback, and its name is "Unknown".
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dravovio.thirdpartutils.ThirdPartUtils;

public class ThirdPartUtilsWrapper {
    public static void share(Activity context, int targetChannelType, Bitmap image, String title,
                             String desc, String url, ThirdPartUtils.OnShareListener callback) {
        switch (targetChannelType) {
            case 0:
                // false here and true in case 1 is the only difference between the channels named
                // "weixin" and "weixinMoments".
                ThirdPartUtils.wxShare(context, image, title, desc, url, false, callback);
                break;

            case 1:
                ThirdPartUtils.wxShare(context, image, title, desc, url, true, callback);
                break;

            case 2:
                // Likewise, the boolean alone separates "qq" from "Qzone" in case 3.
                ThirdPartUtils.qqShare(context, image, title, desc, url, false, callback);
                break;

            case 3:
                ThirdPartUtils.qqShare(context, image, title, desc, url, true, callback);
                break;

            case 4:
                ThirdPartUtils.weiboShare(context, image, title, desc, url, callback);
                break;
        }
    }

    public static String getTargetChannelName(int targetChannelType) {
        String targetChannelName = "Unknown";

        switch (targetChannelType) {
            case 0:
                targetChannelName = "weixin";
                break;

            case 1:
                targetChannelName = "weixinMoments";
                break;

            case 2:
                targetChannelName = "qq";
                break;

            case 3:
                targetChannelName = "Qzone";
                break;

            case 4:
                targetChannelName = "weibo";
                break;
        }

        return targetChannelName;
    }
}
