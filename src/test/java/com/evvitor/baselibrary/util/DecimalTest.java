/*
 * Checks Decimal's rounding to two places and its money text, including values whose double form
 * sits just off the decimal one.
 */
package com.evvitor.baselibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalTest {

    @Test
    public void roundsHalfUpToTwoPlaces() {
        assertEquals("10.00", Decimal.getTwoDecimals(10));
        assertEquals("-3.50", Decimal.getTwoDecimals(-3.5));
        // The double 1.005 lies slightly below 1.005, yet 1.01 is expected. The same holds for
        // 2.675 giving 2.68 below.
        assertEquals("1.01", Decimal.getTwoDecimals(1.005));
        assertEquals("0.00", Decimal.getTwoDecimals(0.004));
        // 1.1f widens to about 1.10000002 and is still expected as "1.10".
        assertEquals("1.10", Decimal.getTwoDecimals(1.1f));
        assertEquals("12.35", Decimal.getTwoDecimals("12.345"));
        assertEquals("0.00", Decimal.getTwoDecimals((String) null));
        assertEquals(2.68, Decimal.formatDb(2.675), 0);
        assertEquals("1234.57", Decimal.getTD(1234.567));
    }

    @Test
    public void intNumberSurvivesBinaryFractions() {
        // 12.34 * 100 is 1233.9999999999998 as a double, and 1234 is expected, not 1233. 2.5 is
        // expected to round up to 3.
        assertEquals(1234, Integer.parseInt(Decimal.getIntNumber(12.34 * 100)));
        assertEquals("3", Decimal.getIntNumber(2.5));
    }

    @Test
    public void moneyIsCurrencyPlusTwoDecimalsWithoutGrouping() {
        assertEquals("￥12345.60", Decimal.moneyFormat("￥", 12345.6));
        assertEquals(Decimal.moneyFormat("￥", 12345.6), Decimal.money￥("￥", 12345.6));
        // substring(1) drops the one-character currency sign before parsing.
        assertEquals(-8.5, -Double.parseDouble(Decimal.moneyFormat("￥", 8.5).substring(1)), 0);
    }
}
