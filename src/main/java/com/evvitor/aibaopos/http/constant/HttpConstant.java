package com.evvitor.aibaopos.http.constant;

import com.evvitor.aibaopos.storage.sp.Sp;

/**
 * Returns the address set in Sp (payURL), else this fixed one; the trailing slash lets callers append paths directly.
 */
public class HttpConstant {
    private static final String DEBUG_URL = "http://203.0.113.10:10013/";

    public static String getRootURL() {
        return Sp.getPayURL(DEBUG_URL);
    }
}
