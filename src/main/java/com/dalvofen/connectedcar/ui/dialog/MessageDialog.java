/*
 * Shows a text message inside the UIDialog frame and turns its confirm and cancel hooks into calls
 * on an optional OnListener. UIDialog has already closed the dialog before either hook runs, and
 * with no listener set both buttons only close it.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;

/**
 * desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * 让消息中的链接（ClickableSpan）可以点击
         */
        public Builder setMovementMethod() {
            // Without LinkMovementMethod a TextView draws ClickableSpans but does not pass taps to
            // them. This must be called for links set through setMessage to respond.
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            if (mListener != null) {
                mListener.onConfirm(getDialog());
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
