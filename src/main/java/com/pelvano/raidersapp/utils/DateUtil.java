package com.pelvano.raidersapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as text: "yyyy-MM-dd HH:mm:ss" (or its first ten characters).
 */
public class DateUtil {

    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间, in the given pattern
     */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String now_yyyy_MM_dd_HH_mm_ss() {
        return now(YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * Returns null when the text is not a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static Date strToDateCN_yyyy_MM_dd_HH_mm_ss(String str) {
        try {
            return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date day days after the given time, as "yyyy-MM-dd"; "" when the time cannot be read.
     */
    public static String getDateAfter(String time, int day) {
        Date date = addDays(time, YYYY_MM_DD, day);
        return date == null ? "" : new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).format(date);
    }

    /**
     * The time day days after the given "yyyy-MM-dd HH:mm:ss" time, in the same pattern; "" when
     * the time cannot be read.
     */
    public static String getDateAfter_ss(String time, int day) {
        Date date = addDays(time, YYYY_MM_DD_HH_MM_SS, day);
        return date == null ? "" : new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA).format(date);
    }

    private static Date addDays(String time, String pattern, int day) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
            calendar.add(Calendar.DAY_OF_MONTH, day);
            return calendar.getTime();
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * 剩余天数: whole days from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either cannot be read.
     */
    public static long getDayCount(String end, String start) {
        Date endDate = strToDateCN_yyyy_MM_dd_HH_mm_ss(end);
        Date startDate = strToDateCN_yyyy_MM_dd_HH_mm_ss(start);
        if (endDate == null || startDate == null) {
            return 0;
        }
        return (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
    }

    /**
     * 聊天时间: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     * Text that is not a "yyyy-MM-dd HH:mm:ss" time is shown as it is.
     */
    public static String getChatTime(String time) {
        Date date = strToDateCN_yyyy_MM_dd_HH_mm_ss(time);
        if (date == null) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
