/*
 * Makes Enter, or keypad Enter, on the watched view click the target view once, on key release.
 */
package com.evvitor.baselibrary.callback;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键点击目标控件
 */
public class EnterOnKeyListener implements View.OnKeyListener {
    private final View mTarget;

    public EnterOnKeyListener(View target) {
        mTarget = target;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) return false;
        // Both down and up are consumed, so the view's own Enter handling never runs. The click
        // fires only on up, which gives one click per press.
        if (event.getAction() == KeyEvent.ACTION_UP) mTarget.performClick();
        return true;
    }
}
