/*
 * Formats counts: under 10000 shown whole, otherwise truncated to tenths of ten-thousands plus W,
 * so 12345 gives 1.2W.
 */
package com.elveza.dd.ui.utils;

public class DisplayCountUtils {

    public static String getDisplayCount(int count){
        return count < 10000 ? count + "": count/1000 / 10f + "W";
    }

    public  static String getDisplayTime(int second){
       return "";
    }

    public static String getDisplaySize(int size){
        return "";
    }
}
