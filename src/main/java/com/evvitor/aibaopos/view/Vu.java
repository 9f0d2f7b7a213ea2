/*
 * Extends ViewUtil with a helper that tints view backgrounds with the accent color of each view's
 * own theme.
 */
package com.evvitor.aibaopos.view;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.util.ViewUtil;

public class Vu extends ViewUtil {

    /**
     * 按钮背景着主题的colorAccent色
     */
    public static void setBackgroundTintList(View... views) {
        for (View v : views) {
            // colorAccent is resolved through each view's context, so views under different themes
            // get their own accent.
            TypedArray a = v.getContext().obtainStyledAttributes(new int[]{R.attr.colorAccent});
            // Gray is used when the theme defines no colorAccent.
            ViewCompat.setBackgroundTintList(v, ColorStateList.valueOf(a.getColor(0, Color.GRAY)));
            // The TypedArray is recycled on each pass, once its color has been read.
            a.recycle();
        }
    }
}
