/*
 * Compares the aspect ratios width1/height1 and width2/height2 by cross-multiplying, with no
 * division; for positive heights, 16x9 against 4x3 gives 16*3 - 9*4 = 12 > 0, so isRatioAbove is
 * true.
 */
package com.elveza.commondev.ui.utils;

public class RatioUtils {

    public static boolean isRatioAbove(float width1,float height1,float width2,float height2){
        return width1*height2 - height1*width2 > 0;
    }

    public static boolean isRatioAboveOrEqual(float width1,float height1,float width2,float height2){
        return width1*height2 - height1*width2 >= 0;
    }

    public static boolean isRatioBelow(float width1,float height1,float width2,float height2){
        return width1*height2 - height1*width2 < 0;
    }

    public static boolean isRatio(float width1,float height1,float width2,float height2){
        return width1*height2 - height1*width2 == 0;
    }

    /**
     * 误差范围内相等
     */
    public static boolean isRatioCloseTo(float width1,float height1,float width2,float height2){
        // Unlike the other methods this one divides, and it accepts any difference under 0.1; for
        // example 1.78 against 1.7 counts as close.
        return Math.abs((width1 / height1) - (width2 / height2)) < 0.1;
    }
}
