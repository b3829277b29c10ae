/*
 * A horizontal bar of two TextViews built in code. The left view fills the remaining width, and
 * the right view wraps its text and aligns it to the end. Only android:text is read from XML, into
 * the left view; the setters and getRightText act on the two views directly.
 */
package com.dalvofen.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/**
 *    desc   : 设置条：左边文本 + 右边文本（左边文本的初始值取自 android:text）
 */
public final class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new TextView(context);
        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the left view whatever the right view leaves, so a long
        // right text narrows the left view, not the reverse.
        addView(mLeftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only one attribute is requested, so it is index 0; getText returns null when the
        // attribute is absent, leaving the left view empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftView.setText(array.getText(0));
        // The recycled TypedArray must not be read after this.
        array.recycle();
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setLeftColor(@ColorInt int color) {
        mLeftView.setTextColor(color);
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
