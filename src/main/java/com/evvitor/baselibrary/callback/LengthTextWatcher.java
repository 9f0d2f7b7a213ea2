/*
 * Cuts text after each edit down to at most mMaxLength chars.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 超出长度的部分截掉
 */
public class LengthTextWatcher implements TextWatcher {
    private final int mMaxLength;

    public LengthTextWatcher(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete makes this watcher run again, and the second pass finds the text within the
        // limit. For example, with a max of 4, pasting abcdef leaves abcd.
        if (s.length() > mMaxLength) s.delete(mMaxLength, s.length());
    }
}
