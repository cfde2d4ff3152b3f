/*
 * Maps a value linearly from one range onto another, clamping outside it; startValue and
 * rangeValue may come in either order.
 */
package com.elveza.commondev.utils;

public class InterpolationUtils {

    public static float interpolate(int start, int end, int startValue,
                                    int rangeValue, int value) {
        float resultValue;
        if (startValue <= rangeValue) {
            if (value < startValue) {
                resultValue = start;
            } else if (value > rangeValue) {
                resultValue = end;
            } else {
                // start 0, end 100, bounds 10 to 20 and value 15 give 50.
                resultValue = (float) (value - startValue) * (end - start)
                        / (rangeValue - startValue) + start;
            }
        } else {
            if (value > startValue) {
                resultValue = start;
            } else if (value < rangeValue) {
                resultValue = end;
            } else {
                // This reversed branch truncates to a whole number, e.g. 33.3 becomes 33.
                resultValue = (int) ((float) (value - rangeValue) * (start - end) / (startValue - rangeValue)
                        + end);
            }
        }
        return resultValue;
    }
}
