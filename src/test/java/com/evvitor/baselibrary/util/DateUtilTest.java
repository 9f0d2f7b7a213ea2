/*
 * Pins DateUtil's formatting, parsing and time-window checks to fixed dates in the default time
 * zone. The month arguments are zero-based, as in Calendar.
 */
package com.evvitor.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtilTest {

    /**
     * 2024-01-01, a Monday, at the given hour and minute and 30 seconds. The 30 seconds show that
     * the window checks compare whole minutes: 20:00:30 still counts as 20:00.
     */
    private static Date at(int hour, int minute) {
        return new GregorianCalendar(2024, 0, 1, hour, minute, 30).getTime();
    }

    @Test
    public void formatsWithZeroBasedMonthAndZeroPadding() {
        assertEquals("2024-01-05", DateUtil.parseDateToStr(2024, 0, 5));
        assertEquals("2024-12", DateUtil.parseDateToStr(2024, 11));
        assertEquals("08:05", DateUtil.parseTimeToStr(8, 5));
        assertEquals("2024-01-01 08:05:30", DateUtil.parseDateToStr(at(8, 5), "yyyy-MM-dd HH:mm:ss"));
        // The third offset, -7, is expected to move back seven days from 2024-01-01, across the
        // year boundary, to 2023-12-25.
        assertEquals("2023-12-25", DateUtil.parseDateToStr(DateUtil.addDate(at(8, 5), 0, 0, -7, 0, 0, 0, 0), "yyyy-MM-dd"));
    }

    @Test
    public void nullAndBadInputDoNotThrow() {
        // The cast selects the Date overload; a null date is expected to give an empty string
        // rather than throw.
        assertEquals("", DateUtil.parseDateToStr((Date) null, "yyyy-MM-dd"));
        assertNull(DateUtil.parseStrToDate(null, "yyyy-MM-dd"));
        assertNull(DateUtil.parseStrToDate("abc", "yyyy-MM-dd"));
    }

    @Test
    public void timeWindowsIncludeBothEndMinutes() {
        // Both ends of the 08:00-20:00 window are inside it. One minute outside on either side is
        // not.
        assertTrue(DateUtil.isInTime("08:00", "20:00", at(8, 0)));
        assertTrue(DateUtil.isInTime("08:00", "20:00", at(20, 0)));
        assertFalse(DateUtil.isInTime("08:00", "20:00", at(7, 59)));
        assertFalse(DateUtil.isInTime("08:00", "20:00", at(20, 1)));
        assertTrue(DateUtil.isBeforeTime(at(23, 59), "23:59"));
        assertFalse(DateUtil.isBeforeTime(at(12, 1), "12:00"));
    }

    @Test
    public void weekdayUsesCalendarNumbering() {
        // Expects Calendar's day constants: 2024-01-01 is a Monday and 2024-01-07 a Sunday.
        assertEquals(Calendar.MONDAY, DateUtil.getDayWeekOfDate2(at(8, 0)));
        assertEquals(Calendar.SUNDAY, DateUtil.getDayWeekOfDate2(new GregorianCalendar(2024, 0, 7).getTime()));
    }
}
