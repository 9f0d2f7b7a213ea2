/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 hex digits. The upper-case form is the
 * lower-case one converted.
 */
package com.evvitor.baselibrary.util;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 32位大写MD5
     */
    public static String encode(String text) {
        return getLowercase(text).toUpperCase();
    }

    /**
     * 32位小写MD5
     */
    public static String getLowercase(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // OR-ing 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
                // 0x0A gives 10a, then 0a.
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
