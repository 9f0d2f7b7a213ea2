/*
 * Shows toasts, using the application context unless one is given. Each call goes through show,
 * which displays the toast at once on the main thread. From any other thread it posts the toast to
 * a handler bound to the main looper.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvitor.baselibrary.BaseApplication;

/**
 * Toast，可在任意线程调用（非主线程时投递到主线程）
 */
public class T {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence message) {
        show(BaseApplication.mC, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The string resource is resolved on the calling thread, before any posting.
        show(BaseApplication.mC, BaseApplication.mC.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message) {
        show(BaseApplication.mC, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final CharSequence message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            // The arguments are final so the posted Runnable can capture them; the toast appears
            // once the main looper runs it.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
