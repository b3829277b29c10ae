/*
 * Draws a column of index letters in equal-height slots and reports the letter under the finger as
 * it moves. Touch handling and setTouchIndex share mTouchIndex, which picks the highlighted slot.
 * onTouchEvent calls the listener without a null check, so one must be set before the view is
 * touched.
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 *    desc   : 右侧字母索引导航栏
 */
public final class SlideBar extends View {

    /** 索引字母（热门品牌排在最前面，非字母的排在最后面） */
    private static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前选中的字母下标 */
    private int mTouchIndex = -1;
    private onLetterChangeListener mListener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(onLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * 选中（高亮）某个字母
     */
    public void setTouchIndex(String letter) {
        // A letter that isn't in the list gives -1, which matches no slot, so nothing is
        // highlighted.
        mTouchIndex = Arrays.asList(LETTERS).indexOf(letter);
        invalidate();
    }

    /**
     * Height comes from the parent's spec; the width falls back to twice the text size, for
     * example 12sp at density 3 gives 36px text and a 72px width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度默认为两个字宽
        setMeasuredDimension(resolveSize((int) (mPaint.getTextSize() * 2), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There are 28 letters, so a 560px height gives 20px slots.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? 0xFFFFC200 : 0xFF666D7F);
            // Subtracting the mean of ascent (negative) and descent centres each glyph on its
            // slot's midpoint.
            canvas.drawText(LETTERS[i], getWidth() / 2f,
                    itemHeight * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a slot: at height 560, y = 45 gives 45/560*28 = 2.25, which is slot 2, "B".
        // Indexes outside the list are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Fires only when the slot changes, and mTouchIndex isn't cleared when the finger lifts,
        // so touching the same letter again later doesn't fire.
        if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
            mTouchIndex = index;
            invalidate();
            mListener.onLetterChange(LETTERS[index]);
        }
        // Returning true for every event keeps the move events of the gesture coming.
        return true;
    }

    /**
     * 字母切换监听
     */
    public interface onLetterChangeListener {

        void onLetterChange(String letter);
    }
}
