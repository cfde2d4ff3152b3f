/*
 * For counts of 10000 and up, shows truncated tenths of ten-thousands: 12345 gives "1.2W".
 */
package com.elveza.dd.ui.utils;

public class CountFormatter {
    public static String formatCount(int count){
        return count >= 10000 ? (count / 1000 / 10.0f + "W") : ("" + count);
    }
}
