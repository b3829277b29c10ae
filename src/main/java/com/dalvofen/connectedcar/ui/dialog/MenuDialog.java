/*
 * Shows a vertical list of PullMenuBean titles with a cancel row, built on BaseDialog rather than
 * UIDialog. setList rebuilds the rows and gives each one a click handler that closes the dialog
 * and reports the row index and item. The cancel row closes the dialog and reports cancel. The
 * listener is read at click time, so it can be set before or after setList.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;

import java.util.List;

/**
 * desc   : 菜单对话框（一列选项 + 取消）
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ViewGroup mListView;
        private OnListener<PullMenuBean> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            mListView = findViewById(R.id.ll_menu_list);
            findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
        }

        /**
         * 设置菜单项（显示 PullMenuBean 的标题）
         */
        public Builder setList(List<PullMenuBean> data) {
            // Removing the old rows first makes repeated setList calls replace the menu instead of
            // adding to it. An empty list leaves only the cancel row.
            mListView.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                // Copied into final locals so that each click handler keeps its own index and
                // item.
                final int position = i;
                final PullMenuBean item = data.get(i);
                TextView itemView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.popup_menu_item, mListView, false);
                itemView.setText(item.getTitle());
                itemView.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), position, item);
                    }
                });
                mListView.addView(itemView);
            }
            return this;
        }

        public Builder setListener(OnListener<PullMenuBean> listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        /**
         * 选择了某个菜单项
         */
        void onSelected(BaseDialog dialog, int position, T t);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
