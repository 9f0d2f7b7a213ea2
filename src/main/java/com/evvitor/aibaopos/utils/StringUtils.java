/*
 * Helpers for showing decimals without trailing zeros and for building random digit strings.
 */
package com.evvitor.aibaopos.utils;

import java.util.Random;

public class StringUtils {

    /**
     * 去掉小数末尾的0和小数点，如 "100.0"→"100"，"12.50"→"12.5"
     */
    public static String subZeroAndDot(String s) {
        // Text without a dot is returned untouched, so 100 keeps its zeros.
        if (s.indexOf('.') < 0) return s;
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * len位随机数字
     */
    public static String getFixLenthString(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each digit is drawn on its own from 0 to 9, so leading zeros occur. A len of 0 or less
        // gives an empty string.
        for (int i = 0; i < len; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
