/*
 * Lays children out left to right and starts a new row when the next child would exceed the inner
 * width. onMeasure calls arrange only to get the height, and onLayout calls it again to place the
 * children. Each pass resets mOverFlow, which callers read through isOverFlow to learn whether
 * rows beyond the two-row limit were cut off. The layout-params overrides make sure every child
 * has margins.
 */
package com.dalvofen.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 *    desc   : 流式布局：子 View 从左到右排列，放不下时换行；限制行数时只显示前几行
 */
public class FlowLayout extends ViewGroup {

    /** 限制行数时显示的行数 */
    private static final int LIMIT_LINE_COUNT = 2;

    /** 是否限制行数 */
    private boolean mLimit = true;
    /** 限制行数时是否还有没显示的行 */
    private boolean mOverFlow;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLimit() {
        return mLimit;
    }

    public void setLimit(boolean limit) {
        mLimit = limit;
        // Only schedules a new pass; the changed limit takes effect on the next measure and
        // layout.
        requestLayout();
    }

    public boolean isOverFlow() {
        return mOverFlow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, with margins through the measureChild override, because
        // arrange reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = arrange(width - getPaddingLeft() - getPaddingRight(), false);
        // Width always takes the spec's full size, even for wrap_content; height is the arranged
        // height plus padding, adjusted by resolveSize.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列子 View，返回所占的高度；layout 为 true 时同时摆放子 View，超出限制行数的子 View 不显示
     */
    private int arrange(int maxWidth, boolean layout) {
        int x = 0, y = 0, lineHeight = 0, lines = 1;
        mOverFlow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // x > 0 keeps a child wider than the row on a row of its own instead of wrapping
            // before it. With maxWidth 100, widths 60 and 50 put the second child on row 2, since
            // 60+50 > 100.
            if (x > 0 && x + w > maxWidth) {
                // A wrap while already on the second row with the limit on marks overflow. Every
                // later child is then skipped, and lineHeight stays 0, so the returned height
                // covers exactly the first two rows.
                if (mLimit && lines == LIMIT_LINE_COUNT) {
                    mOverFlow = true;
                }
                lines++;
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (mOverFlow) {
                if (layout) {
                    // Children past the limit get a zero-size frame instead of being made GONE, so
                    // their visibility is untouched and they come back when the limit is lifted.
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                // Padding and the child's left and top margins offset its position; w already
                // includes both horizontal margins, for advancing x.
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            // Row height is the tallest child plus its vertical margins, and children are
            // top-aligned within the row.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // y holds the heights of finished rows and lineHeight the current one; with no visible
        // children the result is 0.
        return y + lineHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
