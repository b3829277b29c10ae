/*
 * Static helpers for whole-string regex matching, which returns false for null input, and for
 * rounding to two decimals.
 */
package com.dalvofen.connectedcar.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public final class AppUtils {

    /**
     * 判断 input 是否完整匹配正则表达式 regex
     */
    public static boolean isMatch(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double setDecimalsNum(double num) {
        // valueOf goes through the double's decimal string, so 2.675 rounds HALF_UP to 2.68 rather
        // than 2.67.
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
