/*
 * Unlike the library, which reads a full styled attribute set such as icons, colours and sizes,
 * this reads only title and rightTitle. It matches them by attribute name in any namespace and
 * ignores every other XML setting.
 */
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * TitleBar（getActivity/TitleBar）的替代品，按本应用的调用写成：左边的返回按钮、居中的标题、右边的文字，
 * 点击时分别回调 OnTitleBarListener 的 onLeftClick/onTitleClick/onRightClick。
 * 与原库一样，放在 Activity 里时以 Activity 的标题作为初始标题；布局中的 app:title、app:rightTitle 设置标题和右边的文字。
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        mLeftView = addTextView(Gravity.START);
        mTitleView = addTextView(Gravity.CENTER_HORIZONTAL);
        mRightView = addTextView(Gravity.END);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(androidx.appcompat.R.drawable.abc_ic_ab_back_material, 0, 0, 0);
        mTitleView.setTextSize(18);
        if (context instanceof Activity) {
            mTitleView.setText(((Activity) context).getTitle());
        }
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("title".equals(attrs.getAttributeName(i))) {
                mTitleView.setText(attrs.getAttributeValue(i));
            } else if ("rightTitle".equals(attrs.getAttributeName(i))) {
                mRightView.setText(attrs.getAttributeValue(i));
            }
        }
    }

    private TextView addTextView(int gravity) {
        TextView view = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public TextView getRightView() {
        return mRightView;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else {
            mListener.onRightClick(v);
        }
    }
}
