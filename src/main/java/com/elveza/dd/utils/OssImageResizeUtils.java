/*
 * Builds resized image URLs by appending an OSS image-processing query to the source URL, rounding
 * requested sizes so that nearby layouts reuse a few sizes. Sizes from the container alone round
 * up to multiples of 50. Sizes scaled against a known source dimension snap up to a fixed ladder
 * of fractions, from 1/32 to 1 of that dimension. Empty or null URLs come back unchanged.
 */
package com.elveza.dd.utils;

import com.elveza.commondev.ui.utils.RatioUtils;
import com.elveza.commondev.utils.TextUtils;

public class OssImageResizeUtils {

    private static final int CONTAINER_STEP = 50;
    private static final float RESIZE_1_PER_32 = 1f / 32f;
    private static final float RESIZE_1_PER_16 = 1f / 16f;
    private static final float RESIZE_2_PER_16 = 2f / 16f;
    private static final float RESIZE_4_PER_16 = 4f / 16f;
    private static final float RESIZE_6_PER_16 = 6f / 16f;
    private static final float RESIZE_8_PER_16 = 8f / 16f;
    private static final float RESIZE_12_PER_16 = 12f / 16f;
    private static final float RESIZE_ORI = 1f;
    /**
     * Must stay sorted ascending: getOptimalValue binary-searches it and uses its first and last
     * entries as clamps.
     */
    private static float[] RESIZE_ARRAY = {RESIZE_1_PER_32, RESIZE_1_PER_16, RESIZE_2_PER_16, RESIZE_4_PER_16, RESIZE_6_PER_16, RESIZE_8_PER_16, RESIZE_12_PER_16, RESIZE_ORI};

    public static String getFixWSize(String ori, int w) {
        if (!TextUtils.isEmpty(ori)) {
            // The suffix begins with "?", so ori must not already carry a query string.
            ori += "?x-oss-process=image/resize,w_" + w;
        }

        return ori;
    }

    public static String getFixHSize(String ori, int h) {
        if (!TextUtils.isEmpty(ori)) {
            ori += "?x-oss-process=image/resize,h_" + h;
        }

        return ori;
    }

    public static String getCenterCropSize(String ori, int containerW, int containerH, int videoW, int videoH) {
        if (!TextUtils.isEmpty(ori)) {
            // A zero source width means the size is unknown. The raw container width is used,
            // which also avoids dividing by zero in the ratio.
            if (videoW == 0) {
                return getFixWSize(ori, containerW);
            }

            // The RatioUtils comparison picks whether the width or the height is fixed; that side
            // is then snapped against the matching source dimension.
            if (RatioUtils.isRatioBelow(videoW, videoH, containerW, containerH)) {
                return getFixWSize(ori, getOptimalValue(containerW, videoW));
            } else {
                return getFixHSize(ori, getOptimalValue(containerH, videoH));
            }
        }
        return ori;
    }

    /**
     * 图片裁剪区域相对于原图缩放至最小值
     */
    public static String getCenterCropSize(String ori, int containerW, int containerH) {
        // Each side rounds up to the next multiple of 50, so a 320x180 container gives
        // h_200,w_350.
        String suffixEnd = "?x-oss-process=image/resize,m_mfit,h_" + getOptimalValue(containerH) +
                ",w_" + getOptimalValue(containerW);

        if (!TextUtils.isEmpty(ori)) {
            return ori + suffixEnd;
        }

        return ori;
    }

    private static int getOptimalValue(int desiredValue) {
        int divide = desiredValue / CONTAINER_STEP;
        int mod = desiredValue % CONTAINER_STEP;
        // Any remainder bumps up to the next step: 120 gives 2 remainder 20, hence 150; 100 stays
        // 100 and 0 stays 0.
        if (mod != 0) divide++;
        return divide * CONTAINER_STEP;
    }

    /**
     * Returns the smallest ladder fraction not below desired/original, times original. For 300
     * over 1000 the ratio is 0.3: start moves to 3 (0.25), end to 5 (0.5), then end to 4 (0.375),
     * and once end-start is 1 it returns 375. Ratios above 1 clamp to the full original, and
     * ratios below 1/32 clamp to a 32nd.
     */
    private static int getOptimalValue(float desiredValue, float originalValue) {
        float ratio = desiredValue / originalValue;

        if (ratio > RESIZE_ARRAY[RESIZE_ARRAY.length - 1])
            return (int) (RESIZE_ARRAY[RESIZE_ARRAY.length - 1] * originalValue);
        if (ratio < RESIZE_ARRAY[0])
            return (int) (RESIZE_ARRAY[0] * originalValue);

        int start = 0;
        int end = RESIZE_ARRAY.length - 1;
        while (start <= end) {
            // When the window is two adjacent entries, the ratio lies between them, so the upper
            // entry is returned to round up.
            if ((end - start) == 1) {
                return (int) (RESIZE_ARRAY[end] * originalValue);
            }

            int middle = (start + end) >>> 1;
            float midVal = RESIZE_ARRAY[middle];

            if (ratio < midVal) {
                end = middle;
            } else if (ratio > midVal) {
                start = middle;
            } else {
                return (int) (RESIZE_ARRAY[middle] * originalValue);
            }
        }

        return (int) desiredValue;
    }
}
