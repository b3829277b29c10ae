/*
 * Provides the shared dialog frame used by DateDialog and MessageDialog: a title, a container for
 * a subclass's own layout, and cancel and confirm buttons. Subclasses call setCustomView in their
 * constructor and override onCancel and onConfirm, which the buttons call after closing the
 * dialog.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;

/**
 * desc   : 项目通用 Dialog 布局（标题 + 自定义内容 + 取消/确定按钮）
 */
public final class UIDialog {

    /**
     * B is the concrete builder type, so setters declared here return the subclass and chaining
     * keeps its own methods. The casts to B are unchecked for that reason.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // 点击按钮后先关闭对话框，再回调
            mCancelView.setOnClickListener(v -> {
                dismiss();
                onCancel();
            });
            mConfirmView.setOnClickListener(v -> {
                dismiss();
                onConfirm();
            });
        }

        /**
         * 设置中间的自定义布局
         */
        protected void setCustomView(@LayoutRes int id) {
            ViewGroup container = findViewById(R.id.fl_ui_container);
            // Inflating with the container as root attaches the view at once, so calling this
            // twice adds a second layout after the first.
            LayoutInflater.from(getContext()).inflate(id, container);
        }

        /**
         * 设置标题，为空时不显示
         */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Null and empty text both hide the title.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 点击了取消
         */
        protected void onCancel() {
        }

        /**
         * 点击了确定
         */
        protected void onConfirm() {
        }
    }
}
