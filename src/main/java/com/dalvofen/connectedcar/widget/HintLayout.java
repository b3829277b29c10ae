/*
 * A FrameLayout that lays a full-size, centred TextView over its inflated children. show and hide
 * toggle that view, and a click listener set on the layout goes to the hint view, not to the
 * layout itself.
 */
package com.dalvofen.connectedcar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 *    desc   : 状态布局（空数据、网络错误），显示时盖在内容上面
 */
public final class HintLayout extends FrameLayout {

    /** 提示文本 */
    private final TextView mHintView;

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created here but added only after inflation, so it is the last child and draws above the
        // content.
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        // The opaque white background lets the visible hint hide the content beneath it.
        mHintView.setBackgroundColor(Color.WHITE);
        mHintView.setTextColor(0xFF999999);
        mHintView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 放在布局里的子 View 之后，显示时盖住它们
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show() {
        mHintView.setVisibility(VISIBLE);
    }

    public void hide() {
        mHintView.setVisibility(GONE);
    }

    public void setHint(CharSequence text) {
        mHintView.setText(text);
    }

    /**
     * 设置提示布局的点击事件（点击重试）
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The override doesn't call super, so the layout itself gets no listener; only taps on the
        // shown hint are delivered, for example for a retry.
        mHintView.setOnClickListener(l);
    }
}
