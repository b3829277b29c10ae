/*
 * A text view that counts down once per second by posting itself as a Runnable. start saves the
 * current text, disables the view and posts the first tick. run re-posts itself until the count
 * reaches zero, then restores the text and re-enables the view.
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 验证码倒计时
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;
    /** 秒数单位文本 */
    private static final String TIME_UNIT = "S";

    /** 当前秒数 */
    private int mCurrentSecond;
    /** 倒计时前的文本 */
    private CharSequence mRecordText;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时：期间不可点击，结束后恢复原来的文本
     */
    public void start() {
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        post(this);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            setText(mRecordText);
            setEnabled(true);
        } else {
            // The post-decrement shows the value before lowering it, so the text runs from "60 S"
            // down to "1 S", and the next tick restores the saved text: 61 ticks over about a
            // minute.
            setText(mCurrentSecond-- + " " + TIME_UNIT);
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 移除倒计时，避免内存泄露
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
