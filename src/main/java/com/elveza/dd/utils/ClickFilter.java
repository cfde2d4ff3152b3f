/*
 * Returns true when the previous call, filtered or not, came under 350 ms ago.
 */
package com.elveza.dd.utils;

public class ClickFilter {
    private static long time = 0;

    //防止点击间隔时间少于0.35秒
    public static boolean filter() {
        boolean result = false;
        long cur_time = System.currentTimeMillis();
        if (cur_time - time < 350) {
            result = true;
        }
        time = cur_time;
        return result;
    }
}
