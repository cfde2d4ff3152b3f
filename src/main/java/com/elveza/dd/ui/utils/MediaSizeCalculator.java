/*
 * Computes on-screen pixel sizes for a media item from its source width and height and a margin
 * given in dp. getFixedSize always takes the screen width minus the margin and derives only the
 * height. getFitSize scales to either the usable width or the usable height, picking the side with
 * getFitState. getFitSize and getFitState both subtract the soft-key bar from the screen height
 * when one is present, so they compare against the same area.
 */
package com.elveza.dd.ui.utils;

import com.elveza.commondev.ui.helper.GeometryUtils;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.module.app.TuYaApp;

public class MediaSizeCalculator {

    /**
     * If either dimension is zero the result is a 4:3 box; for example, a 1080 px screen with a 32
     * px margin gives 1048 x 786.
     */
    public static MediaWHInfo getFixedSize(int width, int height, final int marginDP) {
        MediaWHInfo whInfo;
        int margin = DisplayUtils.dpToPx(TuYaApp.getInstance(), marginDP);
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance());
        if (width == 0 || height == 0) {
            whInfo = new MediaWHInfo(screenWidth - margin, (screenWidth - margin) * 3 / 4);
        } else {
            int realWidth, realHeight;
            // When crossNegative holds against 5:6, the height is fixed at 6/5 of the width
            // instead of following the source proportions.
            if (GeometryUtils.crossNegative(width, height, 5.0F, 6.0F)) {
                realWidth = screenWidth - margin;
                realHeight = realWidth * 6 / 5;
            } else {
                realWidth = screenWidth - margin;
                // Multiplying before dividing means the integer result is truncated only once: a
                // 1920x1080 source at width 1048 gives 1048*1080/1920 = 589.
                realHeight = realWidth * height / width;
            }
            whInfo = new MediaWHInfo(realWidth, realHeight);
        }
        return whInfo;
    }

    public static MediaWHInfo getFitSize(int width, int height, final int marginDP) {
        MediaWHInfo whInfo;
        int margin = DisplayUtils.dpToPx(TuYaApp.getInstance(), marginDP);
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance()) - margin;
        int screenHeight = com.elveza.dd.utils.DisplayUtils.getRealScreenHeight();
        // Float division by zero gives infinity or NaN rather than throwing, and the
        // zero-dimension branch below never reads ratio.
        float ratio = (float) width / (float) height;
        if (width == 0 || height == 0) {
            whInfo = new MediaWHInfo(screenWidth, screenHeight);
        } else {
            int realWidth, realHeight;
            if (DisplayUtils.hasSoftKeys()) {
                screenHeight -= DisplayUtils.getSoftKeysHeight();
            }
            // State 1 is paired with crossNegative and state 0 with crossPositive; either match
            // makes the height the limiting side.
            if ((getFitState(width, height, marginDP) == 1 && GeometryUtils.crossNegative(width, height, screenWidth, screenHeight))
                    || (getFitState(width, height, marginDP) == 0 && GeometryUtils.crossPositive(width, height, screenWidth, screenHeight))) {
                // Height-bound case: a usable height of 2000 and a ratio of 0.5625 give width
                // 1125. The width-bound branch instead gives 1048 / 0.5625 = 1863 for the height.
                realWidth = (int) (screenHeight * ratio);
                realHeight = screenHeight;
            } else {
                realWidth = screenWidth;
                realHeight = (int) (screenWidth / ratio);
            }
            whInfo = new MediaWHInfo(realWidth, realHeight);
        }
        return whInfo;
    }

    /**
     * Returns 0 when either dimension is zero or when ratioEquals accepts the source against the
     * usable screen area, and 1 otherwise.
     */
    public static int getFitState(int width, int height, final int marginDP) {
        int margin = DisplayUtils.dpToPx(TuYaApp.getInstance(), marginDP);
        int screenWidth = com.elveza.dd.utils.DisplayUtils.getScreenWidth(TuYaApp.getInstance()) - margin;
        int screenHeight = com.elveza.dd.utils.DisplayUtils.getRealScreenHeight();
        if (width == 0 || height == 0) {
            return 0;
        } else {
            if (DisplayUtils.hasSoftKeys()) {
                screenHeight -= DisplayUtils.getSoftKeysHeight();
            }
            if (GeometryUtils.ratioEquals(width, height, screenWidth, screenHeight)) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
