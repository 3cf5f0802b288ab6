package com.cyvotia.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: 毫秒时间戳格式化, 当前年月日, 日期比较
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /** Formats epoch milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Millisecond text as the server sends it; empty gives "", text that is no number comes back as it is. */
    public static String formatDate(String millis, String pattern) {
        if (CommonUtil.isEmptyString(millis)) {
            return "";
        }
        try {
            return formatDate(Long.parseLong(millis.trim()), pattern);
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** "yyyy-MM-dd" */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** "MM-dd" */
    public static String formatShortDate(Date date) {
        return new SimpleDateFormat("MM-dd").format(date);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String format(String millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatDateTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatDateTime(String millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Today at hour:00:00.000, in milliseconds. */
    public static long getTimeMillisOfDay(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today at hour:00:00.000, in milliseconds. */
    public static long getTimestamp(int hour) {
        return getTimeMillisOfDay(hour);
    }

    /** Whole days from start to end (negative when end comes first). */
    public static int daysBetween(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }

    /** True when the "yyyy-MM-dd HH:mm" date is still to come; false when it has passed or does not parse. */
    public static boolean isDateValid(String date) {
        Date parsed = parse(date);
        return parsed != null && parsed.after(new Date());
    }

    /** True when current lies between start and end (all "yyyy-MM-dd HH:mm"), ends included. */
    public static boolean isWithinRange(String current, String start, String end) {
        Date now = parse(current);
        Date from = parse(start);
        Date to = parse(end);
        return now != null && from != null && to != null && !now.before(from) && !now.after(to);
    }

    private static Date parse(String date) {
        if (CommonUtil.isEmptyString(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
