/*
 * Rebuilds the text as it would read after the edit and accepts the edit only if the result is
 * digits with at most one dot and two decimals.
 */
package com.dalvofen.connectedcar.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只允许数字和最多两位小数
 */
public class DecimalsInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and "" drops it; "1.23" plus "4" gives "1.234" and is
        // rejected.
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
