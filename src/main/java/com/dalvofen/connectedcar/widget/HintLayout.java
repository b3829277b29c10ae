package com.dalvofen.connectedcar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 *    desc   : 状态布局（空数据、网络错误），显示时盖在内容上面
 */
public final class HintLayout extends FrameLayout {

    /** 提示布局：图标 + 文本 */
    private final LinearLayout mMainLayout;
    private final ImageView mImageView;
    private final TextView mTextView;

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setGravity(Gravity.CENTER);
        mMainLayout.setBackgroundColor(Color.WHITE);
        mMainLayout.setVisibility(GONE);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(0xFF999999);
        mTextView.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
        mMainLayout.addView(mImageView);
        mMainLayout.addView(mTextView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 放在布局里的子 View 之后，显示时盖住它们
        addView(mMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show() {
        mMainLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        mMainLayout.setVisibility(GONE);
    }

    public void setIcon(@DrawableRes int id) {
        mImageView.setImageResource(id);
    }

    public void setHint(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 设置提示布局的点击事件（点击重试）
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mMainLayout.setOnClickListener(l);
    }
}
