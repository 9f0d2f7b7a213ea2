/*
 * Rounds doubles to a fixed number of decimal places with HALF_UP, all through one shared round
 * helper. The string variants return plain notation and never an exponent, so 1e10 at two places
 * gives 10000000000.00.
 */
package com.evvitor.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 四舍五入（HALF_UP），'.' 作小数点，无千位分隔
 */
public class Decimal {

    private static BigDecimal round(double value, int scale) {
        // BigDecimal.valueOf goes through Double.toString, so 1.005 becomes exactly 1.005 and
        // rounds to 1.01. HALF_UP also sends -2.5 to -3. NaN or infinity throws
        // NumberFormatException.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 两位小数，如 10.00
     */
    public static String getTwoDecimals(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * null 为 0.00
     */
    public static String getTwoDecimals(String value) {
        return getTwoDecimals(value == null ? 0 : Double.parseDouble(value));
    }

    public static String getTD(double value) {
        return getTwoDecimals(value);
    }

    public static double formatDb(double value) {
        return round(value, 2).doubleValue();
    }

    /**
     * 四舍五入取整
     */
    public static String getIntNumber(double value) {
        return round(value, 0).toPlainString();
    }

    /**
     * 货币符号 + 两位小数
     */
    public static String moneyFormat(String currency, double value) {
        return currency + getTwoDecimals(value);
    }

    public static String money￥(String currency, double value) {
        return moneyFormat(currency, value);
    }
}
