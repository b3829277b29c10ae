package com.dalvofen.connectedcar.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvofen.base.BasePopupWindow;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;

import java.util.List;

/**
 * desc   : 列表菜单下拉弹窗（一列选项，选中项高亮）
 */
public final class LinearLayoutMenuPopup {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final ViewGroup mListView;
        private GridLayoutMenuPopup.OnListener<PullMenuBean> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.popup_linear_menu);
            mListView = findViewById(R.id.ll_popup_menu);
        }

        public Builder setList(List<PullMenuBean> data) {
            mListView.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final PullMenuBean item = data.get(i);
                TextView itemView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.popup_menu_item, mListView, false);
                itemView.setText(item.getTitle());
                itemView.setTextColor(ContextCompat.getColor(getContext(),
                        item.isSelect() ? R.color.color_FFC200 : R.color.color_222222));
                itemView.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getPopupWindow(), position, item);
                    }
                });
                mListView.addView(itemView);
            }
            return this;
        }

        public Builder setListener(GridLayoutMenuPopup.OnListener<PullMenuBean> listener) {
            mListener = listener;
            return this;
        }
    }
}
