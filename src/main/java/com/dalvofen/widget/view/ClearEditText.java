/*
 * Adds no behaviour to AppCompatEditText; it only gives layouts this class name to use.
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 *    desc   : 带清除功能的 EditText（调用方只用到 EditText 的功能）
 */
public final class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
