/*
 * Long-press handler that selects all text. The view must be an EditText, or the cast throws
 * ClassCastException.
 */
package com.evvitor.baselibrary.callback;

import android.view.View;
import android.widget.EditText;

/**
 * 长按全选
 */
public class SelectAllOnLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        ((EditText) v).selectAll();
        return true;
    }
}
