package com.evvitor.baselibrary.callback;

import android.os.SystemClock;

/**
 * 防暴力点击。The throttle is global: a call passes only when 500 ms have gone by since the last
 * call that passed.
 */
public class OnMultiClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isNoFastClick() {
        long time = SystemClock.uptimeMillis();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) return false;
        lastClickTime = time;
        return true;
    }
}
