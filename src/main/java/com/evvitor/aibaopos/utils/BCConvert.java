/*
 * Printable codes 33 to 126 shift by 65248, so 'A' (65) becomes U+FF21, and a space becomes
 * U+3000.
 */
package com.evvitor.aibaopos.utils;

/**
 * 半角转全角
 */
public class BCConvert {

    public static String bj2qj(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') c[i] = '\u3000';
            else if (c[i] > ' ' && c[i] < 127) c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }
}
