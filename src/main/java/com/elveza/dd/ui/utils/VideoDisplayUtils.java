/*
 * Works out the on-screen size and fill mode for a video from its pixel width and height, the
 * device screen and a horizontal margin in dp. Each method converts the margin to pixels and
 * subtracts it from the screen width. getVideoRealDisplayWH and getVideoScaleType share the same
 * ratio-closeness test, so they agree on CENTER_CROP versus FIT_CENTER for the same input.
 */
package com.elveza.dd.ui.utils;

import com.elveza.commondev.ui.utils.RatioUtils;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.module.app.TuYaApp;

public class VideoDisplayUtils {

    // 视频填充采取图像裁剪方式
    public static final int CENTER_CROP = 0;
    // 视频填充采取图像缩放包裹方式
    public static final int FIT_CENTER = 1;

    /**
     * 获取视频实际可显示wh
     *
     * @param totalMarginDp 总margin
     */
    public static MediaWHInfo getVideoActualDisplayWH(int w, int h, int totalMarginDp) {
        // 在此处做宽高调整
        int totalMargin = DisplayUtils.dpToPx(TuYaApp.getInstance(), totalMarginDp);
        // The width always fills the screen minus the margin. Only the height depends on the
        // video, and it is computed with integer math, so results truncate.
        int videoW;
        int videoH;
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance());
        // 宽或高为0时，按4:3显示
        if ((w == 0 || h == 0)) {
            videoW = screenWidth - totalMargin;
            // With an unknown size, the height is 3/4 of the width: 1080 px wide gives 810.
            videoH = videoW * 3 / 4;
        } else {
            //如果宽高比小于5:6，以5:6进行显示
            if (RatioUtils.isRatioBelow(w, h, 5.0F, 6.0F)) {
                videoW = screenWidth - totalMargin;
                videoH = videoW * 6 / 5;
            } else {
                videoW = screenWidth - totalMargin;
                // Otherwise the video keeps its own ratio: 1920x1080 on 1080 px gives
                // 1080*1080/1920 = 607.
                videoH = videoW * h / w;
            }
        }
        return new MediaWHInfo(videoW, videoH);
    }

    /**
     * 获取视频真实可显示wh
     *
     * @param totalMarginDp 总margin
     */
    public static MediaWHInfo getVideoRealDisplayWH(int w, int h, int totalMarginDp) {
        // 在此处做宽高调整
        int totalMargin = DisplayUtils.dpToPx(TuYaApp.getInstance(), totalMarginDp);
        int videoW;
        int videoH;
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance()) - totalMargin;
        int screenHeight = com.elveza.dd.utils.DisplayUtils.getRealScreenHeight();
        // Float division, so h == 0 gives Infinity or NaN rather than an exception. The result is
        // only used in the non-zero branch.
        float ratio = (float) w / h;
        if ((w == 0 || h == 0)) {
            videoW = screenWidth;
            // An unknown size fills the whole available area. Here the soft-key height is not
            // subtracted, unlike in the branch below.
            videoH = screenHeight;
        } else {
            if (DisplayUtils.hasSoftKeys()) {
                screenHeight = screenHeight - DisplayUtils.getSoftKeysHeight();
            }
            // 判断视频长宽比和屏幕长宽比是否接近，若比较接近，使用centerCrop，若相差过多，使用fitCenter
            int mode;
            if (RatioUtils.isRatioCloseTo(w, h, screenWidth, screenHeight)) {
                mode = VideoDisplayUtils.CENTER_CROP;
            } else {
                mode = VideoDisplayUtils.FIT_CENTER;
            }
            // Fills the height and scales the width when the video is FIT_CENTER and narrower than
            // the screen, or CENTER_CROP and wider than it. Otherwise it fills the width. Example:
            // a 1080x1920 screen and a 1920x1080 video are far apart, so FIT_CENTER; the video is
            // wider, so the width is 1080 and the height is 1080/1.777 = 607.
            if (mode == VideoDisplayUtils.FIT_CENTER && RatioUtils.isRatioBelow(w, h, screenWidth, screenHeight)
                    || mode == VideoDisplayUtils.CENTER_CROP && RatioUtils.isRatioAbove(w, h, screenWidth, screenHeight)) {
                videoH = screenHeight;
                videoW = (int) (videoH * ratio);
            } else {
                videoW = screenWidth;
                videoH = (int) (videoW / ratio);
            }
        }
        return new MediaWHInfo(videoW, videoH);
    }

    /**
     * 视频缩放类型
     */
    public static int getVideoScaleType(int w, int h, int totalMarginDp) {
        // 在此处做宽高调整
        int totalMargin = DisplayUtils.dpToPx(TuYaApp.getInstance(), totalMarginDp);
        int scaleType;
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance()) - totalMargin;
        int screenHeight = com.elveza.dd.utils.DisplayUtils.getRealScreenHeight();
        if ((w == 0 || h == 0)) {
            // Unknown dimensions default to CENTER_CROP before any screen comparison.
            return VideoDisplayUtils.CENTER_CROP;
        }

        // The soft-key subtraction and closeness test are the same as in getVideoRealDisplayWH.
        // Keep both in step, or the chosen mode will not match the computed size.
        if (DisplayUtils.hasSoftKeys()) {
            screenHeight = screenHeight - DisplayUtils.getSoftKeysHeight();
        }
        // 判断视频长宽比和屏幕长宽比是否接近，若比较接近，使用centerCrop，若相差过多，使用fitCenter
        if (RatioUtils.isRatioCloseTo(w, h, screenWidth, screenHeight)) {
            scaleType = VideoDisplayUtils.CENTER_CROP;
        } else {
            scaleType = VideoDisplayUtils.FIT_CENTER;
        }
        return scaleType;
    }
}
