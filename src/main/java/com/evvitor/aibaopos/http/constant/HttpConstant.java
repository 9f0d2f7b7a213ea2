package com.evvitor.aibaopos.http.constant;

/**
 * Always returns this fixed address; the trailing slash lets callers append paths directly.
 */
public class HttpConstant {
    private static final String DEBUG_URL = "http://203.0.113.10:10013/";

    public static String getRootURL() {
        return DEBUG_URL;
    }
}
