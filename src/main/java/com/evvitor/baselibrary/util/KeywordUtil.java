/*
 * Colours every case-insensitive occurrence of a keyword red in a copy of the text, which is
 * returned as a SpannableString.
 */
package com.evvitor.baselibrary.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordUtil {

    /**
     * 关键字高亮（不区分大小写）
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) return s;
        // Pattern.quote makes the keyword literal, so 1.5 does not match 125. Without
        // UNICODE_CASE, the case folding covers ASCII only.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
