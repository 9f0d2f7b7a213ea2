/*
 * Caps a numeric field at 100 after each edit.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制 0-100（折扣率）
 */
public class TextWatcher0_100 implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Only the upper bound is enforced: 150 and 100.5 become 100, while negatives and
            // non-numeric text such as an empty field or a lone dot stay as typed. The replace
            // runs the watcher again, and that pass finds 100 and stops.
            if (Double.parseDouble(s.toString()) > 100) s.replace(0, s.length(), "100");
        } catch (NumberFormatException ignored) {
        }
    }
}
