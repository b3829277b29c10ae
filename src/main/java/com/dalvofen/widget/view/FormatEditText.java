/*
 * A plain AppCompatEditText plus getTextEx, which returns the text with every space removed; for
 * example, "1234 5678" becomes "12345678".
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 *    desc   : 格式化输入框（手机号、银行卡号）
 */
public final class FormatEditText extends AppCompatEditText {

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取去掉格式化空格后的文本
     */
    public String getTextEx() {
        return getText().toString().replace(" ", "");
    }
}
