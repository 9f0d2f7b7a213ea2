/*
 * Turns a string into one pinyin initial per char. getHeadByString asks pinyin4j for each char's
 * uppercase, toneless readings and keeps the first letter of the first one. stringArrayToString
 * then joins such an array into a single string.
 */
package com.evvitor.aibaopos.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音首字母
 */
public class PinyingUtil {

    /**
     * 每个字的拼音首字母（大写），非汉字原样保留
     */
    public static String[] getHeadByString(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] heads = new String[src.length()];
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] py = null;
            try {
                // A polyphonic character returns several readings, and only the first is used
                // below.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error only the trace is printed, so py stays null and the char is
                // kept as it is.
                e.printStackTrace();
            }
            // For example, 中 reads ZHONG and gives Z. A null or empty result, as for a, 1 or a
            // space, keeps the char itself.
            heads[i] = py != null && py.length > 0 ? py[0].substring(0, 1) : String.valueOf(c);
        }
        return heads;
    }

    public static String stringArrayToString(String[] arr) {
        StringBuilder sb = new StringBuilder();
        // A null entry would be appended as the text null.
        for (String s : arr) sb.append(s);
        return sb.toString();
    }
}
