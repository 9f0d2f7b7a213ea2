/*
 * Encoding yields one unbroken line, and decoding throws IllegalArgumentException on incorrect
 * padding.
 */
package com.evvitor.aibaopos.utils;

/**
 * Base64（标准字母表，无换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
