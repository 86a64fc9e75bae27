/*
 * Builds the text the edit would produce and checks all of it, so a paste, a deletion or an edit
 * in the middle is judged the same way as typing at the end.
 */
package com.elnenix.yangfan.redpacket.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只收数字和一个小数点，小数最多两位，整数部分最多 maxIntegerLength 位。
 * 不合规的输入被丢弃（返回空串），合规时原样接受（返回null）
 */
public class MoneyInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    private final int maxIntegerLength;

    public MoneyInputFilter(int maxIntegerLength) {
        this.maxIntegerLength = maxIntegerLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The proposed text is what stays before the edit, then the new characters, then what
        // stays after; for example, dest "12.3" with "4" typed at 4 gives "12.34".
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Clearing the field is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        int pointIndex = result.indexOf('.');
        // Two points give different first and last indexes, so "1.2." is dropped.
        if (pointIndex != result.lastIndexOf('.')) {
            return "";
        }
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return "";
            }
        }
        String integerPart = pointIndex < 0 ? result : result.substring(0, pointIndex);
        if (integerPart.length() > maxIntegerLength) {
            return "";
        }
        // Counts the characters after the point; "1.234" has 3 and is dropped.
        if (pointIndex >= 0 && result.length() - pointIndex - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}
