/*
 * Formats durations, ages, zodiac signs, file sizes, relative times, large counts and Chinese-only
 * text lines from raw numbers and yyyy-MM-dd birthday strings. Age, zodiac and absolute date
 * output share one static yyyy-MM-dd formatter, and unparsable birthdays are caught, giving 0 or
 * an empty sign.
 */
package com.elveza.dd.utils;

import com.elveza.commondev.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间、年龄、星座相关工具类
 */
public class FormatUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final String[] zodiacNames = new String[]{"水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "魔羯"};
    /**
     * Day of the month on which each sign starts, indexed by calendar month (0 = January) in step
     * with zodiacNames.
     */
    public static final int[] zodiacStartDays = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};


    /**
     * Rounds to whole seconds before splitting: 125400 ms gives 125 s, printed 02:05. Minutes are
     * not wrapped into hours.
     */
    public static String formatDuration(int msec) {
        int seconds = Math.round(msec / 1000f);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String getAge(String birthday) {
        if (StringUtils.isEmpty(birthday))
            return "0";
        int age = 0;
        try {
            Date birthDate = dateFormat.parse(birthday);
            Calendar calender = Calendar.getInstance(Locale.CHINA);
            int yearNow = calender.get(Calendar.YEAR);
            int monthNow = calender.get(Calendar.MONTH);
            int dayOfMonthNow = calender.get(Calendar.DAY_OF_MONTH);
            calender.setTime(birthDate);
            int yearBirth = calender.get(Calendar.YEAR);
            int monthBirth = calender.get(Calendar.MONTH);
            int dayOfMonthBirth = calender.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;
            // Subtracts one when this year's birthday has not yet come: born on the 20th of a
            // month and today the 10th of that month, the age is one below the year difference.
            // Negative ages and parse failures print as 0.
            if ((monthNow < monthBirth) || ((monthNow == monthBirth) && (dayOfMonthNow < dayOfMonthBirth))) {
                age--;
            }

            calender.setTime(birthDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(age >= 0 ? age : 0);
    }

    public static String getZodiac(String birthday) {
        String constellation = "";
        if (!StringUtils.isEmpty(birthday)) {
            try {
                Date birthDate = dateFormat.parse(birthday);
                Calendar calender = Calendar.getInstance(Locale.CHINA);
                calender.setTime(birthDate);
                int month = calender.get(Calendar.MONTH);
                int day = calender.get(Calendar.DAY_OF_MONTH);
                // A day before the start day belongs to the previous month's sign: month 0, day 10
                // gives -1, wrapped to 11, the last name; month 1, day 25 stays at index 1.
                if (day < FormatUtils.zodiacStartDays[month]) {
                    month -= 1;
                }
                if (month < 0) {
                    month = 11;
                }
                constellation = FormatUtils.zodiacNames[month];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return constellation;
    }

    public static String formatFileSize(long byteCount) {
        // Each step divides by 1024 and keeps one decimal from the pattern, so 1536 bytes gives
        // 1.5KB; sizes of 1024 GB or more return an empty string.
        DecimalFormat format = new DecimalFormat("####.0");
        if (byteCount < 1024)
            return byteCount + "B";
        else if (byteCount < 1024 * 1024)
            return format.format(byteCount / 1024f) + "KB";
        else if (byteCount < 1024 * 1024 * 1024)
            return format.format(byteCount / 1024f / 1024f) + "MB";
        else if (byteCount < 1024L * 1024 * 1024 * 1024)
            return format.format(byteCount / 1024f / 1024f / 1024f) + "GB";
        else
            return "";
    }

    public static String formatTime(long time, boolean showDuration) {
        if (showDuration) {
            // A time in the future gives a negative difference and lands in the first branch. The
            // 30L keeps the month bound in long, since 30 days in milliseconds exceeds the int
            // range; 5,400,000 ms (90 min) reports 1 hour.
            Long minus = System.currentTimeMillis() - time;
            if (minus < 60 * 1000) {// 60s以内
                return "刚刚";
            } else if (minus < 60 * 60 * 1000) {// 1小时以内
                return String.valueOf(minus / (60 * 1000)) + "分钟前";
            } else if (minus < 24 * 60 * 60 * 1000) {// 1天以内
                return String.valueOf(minus / (60 * 60 * 1000)) + "小时前";
            } else if (minus < 30L * 24 * 60 * 60 * 1000) {// 1个月以内
                return String.valueOf(minus / (24 * 60 * 60 * 1000)) + "天前";
            } else {
                return dateFormat.format(time);
            }
        } else {
            return dateFormat.format(time);
        }
    }

    public static String formatCount(Integer count) {
        int countInt = count == null ? 0 : count;
        if (countInt < 10000) {
            return String.valueOf(countInt);
        } else {
            // Counts from 10000 up are shown in units of ten thousand with one decimal: 12345
            // becomes 1.2W.
            return String.format("%.1fW", countInt / 10000f);
        }
    }

    public static String toChineseLines(String text) {
        // Every run of characters outside U+4E00–U+9FA5 and the parentheses, which the character
        // class also lists, becomes one newline.
        return text.replaceAll("[^(\u4e00-\u9fa5)]+", "\n");
    }
}
