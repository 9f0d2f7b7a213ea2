/*
 * Caps the number typed into a field. A value above mMax is replaced by mMax and mMessage is shown
 * with T.showShort.
 */
package com.evvitor.baselibrary.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvitor.baselibrary.util.T;

import java.math.BigDecimal;

/**
 * 超过最大值时改为最大值并提示
 */
public class MaxTextWatcher implements TextWatcher {
    private final double mMax;
    private final String mMessage;

    public MaxTextWatcher(double max) {
        this(max, null);
    }

    public MaxTextWatcher(double max, String message) {
        mMax = max;
        // The default message uses text(max), so a max of 100.0 reads 不能大于100.
        mMessage = message != null ? message : "不能大于" + text(max);
    }

    private static String text(double max) {
        // stripTrailingZeros followed by toPlainString turns 12.50 into 12.5 and 100.0 into 100,
        // with no exponent notation.
        return BigDecimal.valueOf(max).stripTrailingZeros().toPlainString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Empty text, a lone minus sign or any other non-numeric text throws
            // NumberFormatException and is left as typed.
            if (Double.parseDouble(s.toString()) > mMax) {
                // The replace makes this watcher run again, and the second pass finds a value
                // equal to mMax and leaves it.
                s.replace(0, s.length(), text(mMax));
                T.showShort(mMessage);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
