/*
 * Formatting helpers for display text: mm:ss durations, age and zodiac sign from "yyyy-MM-dd"
 * birthdays, binary byte sizes, relative times, counts in units of ten thousand, and a filter for
 * lyric text. The date helpers share one static SimpleDateFormat, so birthdays must match its
 * pattern; a parse failure is printed and gives the empty-case result ("0" age, empty sign).
 */
package com.elveza.dd.utils;

import com.elveza.commondev.utils.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static final String[] constellationArr = {"水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "魔羯"};

    /**
     * Entry m is the first day, in 0-based calendar month m, of sign constellationArr[m]. Month 0
     * with edge 20: day 20 gives index 0, while day 19 steps back to -1 and wraps to 11.
     */
    public static final int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public static String fomatDuration(int duration) {
        // Milliseconds round to the nearest second, and minutes never roll into hours: 59600 gives
        // "01:00" and 3600000 gives "60:00".
        int second = Math.round(duration / 1000f);
        int m = second / 60;
        int s = second % 60;
        return String.format("%02d:%02d", m, s);
    }

    /**
     * 根据指定的生日计算年龄
     */
    public static String getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "0";
        }

        int age = 0;
        try {
            Date birth = sdf.parse(birthday);

            Calendar cal = Calendar.getInstance(Locale.CHINA);
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayNow = cal.get(Calendar.DAY_OF_MONTH);

            cal.setTime(birth);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayBirth = cal.get(Calendar.DAY_OF_MONTH);

            // The year difference drops by one when this year's birthday has not yet come, by
            // month first and then by day.
            age = yearNow - yearBirth;

            if (monthNow < monthBirth) {
                age--;
            } else if (monthNow == monthBirth) {
                if (dayNow < dayBirth) {
                    age--;
                }
            }

            cal.setTime(birth);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // A birthday in the future would give a negative age, so the result is clamped to 0.
        if (age < 0) {
            age = 0;
        }

        return String.valueOf(age);
    }

    /**
     * 将指定的日期转换成星座
     */
    public static String getConstellation(String birthday) {
        String constellation = "";
        if (!TextUtils.isEmpty(birthday)) {
            try {
                Date birth = sdf.parse(birthday);

                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.setTime(birth);

                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);

                // Calendar.DATE is the day of the month. Days before the edge belong to the
                // previous month's sign.
                if (day < constellationEdgeDay[month]) {
                    month = month - 1;
                }
                if (month < 0) {
                    month = 11;
                }

                constellation = constellationArr[month];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return constellation;
    }

    /**
     * Units are powers of 1024 with one decimal from "####.0", so 1536 gives "1.5KB" and 1024
     * gives "1.0KB". Sizes of 1024^4 or more fall through to an empty string.
     */
    public static String getSize(long size) {
        DecimalFormat formater = new DecimalFormat("####.0");
        String resStr = "";
        if (size < 1024) {
            resStr = size + "B";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            resStr = formater.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            resStr = formater.format(mbsize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            resStr = formater.format(gbsize) + "GB";
        }
        return resStr;
    }

    public static String getDisplayString(long longTime, boolean transform) {
        String resultStr = "";
        if (transform) {
            Long deltaTime = System.currentTimeMillis() - longTime;
            // Elapsed time truncates within its bucket, so 90 minutes gives one hour. A future
            // timestamp gives a negative delta, which lands in the first bucket.
            if (deltaTime < 1 * 60 * 1000) {
                resultStr = "刚刚";
            } else if (deltaTime < 60 * 60 * 1000) {
                resultStr = String.valueOf(deltaTime / (60 * 1000)) + "分钟前";
            } else if (deltaTime < 24 * 60 * 60 * 1000) {
                resultStr = String.valueOf(deltaTime / (60 * 60 * 1000)) + "小时前";
            } else if (deltaTime < 30L * 24 * 60 * 60 * 1000) {
                resultStr = String.valueOf(deltaTime / (24 * 60 * 60 * 1000)) + "天前";
            } else {
                resultStr = sdf.format(longTime);
            }
        } else {
            Date date = new Date(longTime);
            resultStr = sdf.format(date);
        }

        return resultStr;
    }

    /**
     * Null counts as 0. At 10000 and above, one decimal is shown in units of ten thousand with
     * "W", so 12345 gives "1.2W".
     */
    public static String formatCount(Integer count) {
        if (count == null) {
            count = 0;
        }

        String resultStr = "";
        if (count < 10000) {
            resultStr = String.valueOf(count);
        } else {
            resultStr = String.format("%.1fW", ((float) count) / 10000f);
        }
        return resultStr;
    }


    public static String getFilteredLyric(String lrc) {
        return lrc.replaceAll("[^(\u4e00-\u9fa5)]+", "\n");
    }
}
