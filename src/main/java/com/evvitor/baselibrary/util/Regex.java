/*
 * Whole-string regex checks for phone numbers, e-mail addresses and dotted IPv4 text; a null
 * argument throws.
 */
package com.evvitor.baselibrary.util;

public class Regex {
    /**
     * Matches one octet from 0 to 255 without leading zeros, so 01 fails.
     */
    private static final String IP_PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    /**
     * 手机号
     */
    public static boolean checkPhone(String text) {
        return text.matches("^1[3-9]\\d{9}$");
    }

    public static boolean email(String text) {
        return text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean ip(String text) {
        return text.matches("^(" + IP_PART + "\\.){3}" + IP_PART + "$");
    }
}
