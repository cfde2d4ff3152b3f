/*
 * Delegates both checks to StringUtils, so its null and empty rules apply here.
 */
package com.elveza.commondev.utils;

/**
 * StringUtils的判空与比较
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * 可传null的字符串比较
     */
    public static boolean strCompare(String a, String b) {
        return StringUtils.isEqual(a, b);
    }
}
