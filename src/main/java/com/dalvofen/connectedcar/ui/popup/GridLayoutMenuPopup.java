/*
 * Shows PullMenuBean titles as cells of a GridLayout inside a popup window, and colors the
 * selected item's text differently from the rest. setList rebuilds all cells, and a click closes
 * the popup, then passes the cell index and item to the listener, which is looked up at click
 * time. A protected constructor lets a subclass supply another layout that holds the same grid id.
 */
package com.dalvofen.connectedcar.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.dalvofen.base.BasePopupWindow;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;

import java.util.List;

/**
 * desc   : 网格菜单下拉弹窗（每行 4 个选项，选中项高亮）
 */
public final class GridLayoutMenuPopup {

    public static class Builder extends BasePopupWindow.Builder<Builder> {

        private final GridLayout mGridView;
        private OnListener<PullMenuBean> mListener;

        public Builder(Context context) {
            this(context, R.layout.popup_grid_menu);
        }

        /** 布局里是一个 id 为 gl_popup_menu 的 GridLayout，列数由布局决定 */
        protected Builder(Context context, @LayoutRes int layoutId) {
            super(context);
            setContentView(layoutId);
            mGridView = findViewById(R.id.gl_popup_menu);
        }

        public Builder setList(List<PullMenuBean> data) {
            // Clearing first makes each call replace the cells. An empty list leaves the grid
            // empty.
            mGridView.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final PullMenuBean item = data.get(i);
                TextView itemView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.popup_menu_item, mGridView, false);
                itemView.setText(item.getTitle());
                itemView.setTextColor(ContextCompat.getColor(getContext(),
                        item.isSelect() ? R.color.color_FFC200 : R.color.color_222222));
                itemView.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getPopupWindow(), position, item);
                    }
                });
                // 等分每一列
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                // With width 0 and a column weight of 1, every column gets an equal share of the
                // grid width, whatever the length of each title. Items flow into rows according to
                // the grid's column count.
                params.width = 0;
                mGridView.addView(itemView, params);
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
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
