/*
 * Allows at most two digits after the first dot and puts a 0 in front of a leading dot.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 最多两位小数，"." 开头补 "0"。Edits only the Editable, so one instance may serve several fields.
 */
public class TwoDecimalTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // For example, .5 becomes 0.5. For 1.2345 the dot is at 1, the length minus the dot is 5,
        // which is more than 3, so chars 4 to 6 are deleted, leaving 1.23. Each edit runs the
        // watcher again, and that pass finds nothing left to change.
        if (dot == 0) s.insert(0, "0");
        else if (dot > 0 && text.length() - dot > 3) s.delete(dot + 3, text.length());
    }
}
