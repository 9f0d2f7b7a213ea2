/*
 * Sets both focusable and focusable-in-touch-mode on each given view, so touch focus follows the
 * same switch.
 */
package com.evvitor.baselibrary.util;

import android.view.View;

public class ViewUtil {

    public static void setFocusable(boolean focusable, View... views) {
        for (View view : views) {
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
        }
    }
}
