/*
 * Shows a loading dialog whose content comes from dialog_wait, with one optional message line.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;

/**
 * desc   : 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        /**
         * 设置提示文字，为空时只显示进度圈
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // TextUtils.isEmpty treats null and empty text alike, so either one hides the line and
            // leaves only the rest of the layout visible.
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
