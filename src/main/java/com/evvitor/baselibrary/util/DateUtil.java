/*
 * Formats and parses dates with SimpleDateFormat patterns and compares times of day as zero-padded
 * HH:mm strings. The int-based formatters build a GregorianCalendar and pass it to the Calendar
 * overload, which formats its Date. isInTime and isBeforeTime normalise the configured times
 * through hm before comparing.
 */
package com.evvitor.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    /**
     * null 返回 ""
     */
    public static String parseDateToStr(Date date, String pattern) {
        // A new SimpleDateFormat is created on each call, so no instance is shared between
        // threads. It uses the device's default time zone.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String parseDateToStr(Calendar calendar, String pattern) {
        return parseDateToStr(calendar.getTime(), pattern);
    }

    /**
     * yyyy-MM-dd，month 从0开始（DatePicker）
     */
    public static String parseDateToStr(int year, int month, int day) {
        return parseDateToStr(new GregorianCalendar(year, month, day), "yyyy-MM-dd");
    }

    /**
     * yyyy-MM，month 从0开始
     */
    public static String parseDateToStr(int year, int month) {
        // Month 0 formats as 01 and month 11 as 12.
        return parseDateToStr(new GregorianCalendar(year, month, 1), "yyyy-MM");
    }

    /**
     * HH:mm
     */
    public static String parseTimeToStr(int hourOfDay, int minute) {
        // Only the hour and minute reach the output. GregorianCalendar is lenient, so (25, 70)
        // rolls over to 02:10.
        return parseDateToStr(new GregorianCalendar(2000, 0, 1, hourOfDay, minute), "HH:mm");
    }

    /**
     * null 或无法解析时返回 null
     */
    public static Date parseStrToDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDate(Date date, int years, int months, int days, int hours, int minutes, int seconds, int millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Fields are added from largest to smallest, and the order matters near month ends. Adding
        // a month clamps the day to the shorter month first, so day 30 plus a month and a day
        // gives day 28 and then the 1st of the next month.
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DATE, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        c.add(Calendar.MINUTE, minutes);
        c.add(Calendar.SECOND, seconds);
        c.add(Calendar.MILLISECOND, millis);
        return c.getTime();
    }

    /**
     * The HH:mm text of a time, so "8:05" and "08:05:00" compare as "08:05".
     */
    private static String hm(String time) {
        return parseDateToStr(parseStrToDate(time, "HH:mm"), "HH:mm");
    }

    /**
     * now 的时刻是否在 [start, end] 内（HH:mm，精确到分钟）
     */
    public static boolean isInTime(String start, String end, Date now) {
        String t = parseDateToStr(now, "HH:mm");
        // Zero-padded HH:mm strings sort like times. With start 8:00, end 17:30 and now 12:45,
        // 08:00 <= 12:45 <= 17:30, so the result is true. A start later than the end, such as
        // 22:00 to 02:00, matches no time.
        return hm(start).compareTo(t) <= 0 && isBeforeTime(now, end);
    }

    /**
     * now 的时刻是否未过 end（HH:mm，精确到分钟，含 end 这一分钟）
     */
    public static boolean isBeforeTime(Date now, String end) {
        return parseDateToStr(now, "HH:mm").compareTo(hm(end)) <= 0;
    }

    /**
     * 星期，Calendar.DAY_OF_WEEK（周日=1）
     */
    public static int getDayWeekOfDate2(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Uses the default time zone and locale; Saturday is 7.
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
