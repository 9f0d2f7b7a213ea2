/*
 * Touch listener base that calls onUpTouch only on ACTION_UP.
 */
package com.evvitor.baselibrary.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截点击事件：只在抬起时回调，并消费全部触摸，控件不获得焦点也不弹出键盘
 */
public abstract class OnUpTouchListener implements View.OnTouchListener {

    public abstract void onUpTouch(View v, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) onUpTouch(v, event);
        // Returning true for every event, ACTION_DOWN included, consumes the whole gesture, so the
        // view's own touch handling never runs.
        return true;
    }
}
