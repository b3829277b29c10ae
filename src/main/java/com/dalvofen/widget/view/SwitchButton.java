/*
 * Adds nothing to SwitchCompat; the checked state and toggling come entirely from that class.
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 *    desc   : 开关按钮，点击切换选中状态（isChecked / setChecked）
 */
public final class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
