/*
 * All messages share the tag L, and each call checks BaseConstant.isDebug at the moment of
 * logging.
 */
package com.evvitor.baselibrary.util;

import android.util.Log;

/**
 * 调试日志，仅 isDebug 时输出
 */
public class L {
    private static final String TAG = "L";

    public static void d(String msg) {
        if (BaseConstant.isDebug) Log.d(TAG, msg);
    }
}
