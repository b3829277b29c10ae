/*
 * Enables a main view only while every registered TextView has text and an optional listener also
 * agrees, re-checking after each text change. The Builder collects the views, main view, alpha
 * option and listener. build() attaches this helper as a TextWatcher to each view and applies the
 * initial state at once.
 */
package com.dalvofen.connectedcar.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本输入辅助类：所有输入框都有内容（且监听器同意）时主按钮才可用
 */
public final class InputTextHelper implements TextWatcher {

    private final View mMainView;
    private final boolean isAlpha;
    private final List<TextView> mViewSet;
    private final OnInputTextListener mListener;

    private InputTextHelper(Builder builder) {
        mMainView = builder.mMainView;
        isAlpha = builder.isAlpha;
        mViewSet = builder.mViewSet;
        mListener = builder.mListener;
        for (TextView view : mViewSet) {
            view.addTextChangedListener(this);
        }
        // Runs immediately, so setMain() must be called before build(), or setEnabled would hit a
        // null main view.
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 重新判断主按钮是否可用
     */
    private void notifyChanged() {
        boolean enabled = true;
        for (TextView view : mViewSet) {
            // One empty field disables the main view without asking the listener; with no views
            // added, the main view is enabled unless the listener says otherwise.
            if (view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        if (enabled && mListener != null) {
            enabled = mListener.onInputChange(this);
        }
        mMainView.setEnabled(enabled);
        if (isAlpha) {
            // Disabled views are drawn at half opacity and enabled ones fully opaque, but only
            // when setAlpha(true) was used.
            mMainView.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged re-checks, once the edit has been applied to the text.
        notifyChanged();
    }

    public static final class Builder {

        private View mMainView;
        private boolean isAlpha;
        private final List<TextView> mViewSet = new ArrayList<>();
        private OnInputTextListener mListener;

        private Builder() {}

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        /**
         * 禁用时是否将主按钮设置为半透明
         */
        public Builder setAlpha(boolean alpha) {
            isAlpha = alpha;
            return this;
        }

        public Builder setListener(OnInputTextListener listener) {
            mListener = listener;
            return this;
        }

        public InputTextHelper build() {
            return new InputTextHelper(this);
        }
    }

    /**
     * 文本变化监听器
     */
    public interface OnInputTextListener {

        /**
         * 输入发生了变化
         *
         * @return 返回主按钮是否可用
         */
        boolean onInputChange(InputTextHelper helper);
    }
}
