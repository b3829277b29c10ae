/*
 * Reuses the grid menu popup builder unchanged, only giving it the single-column layout resource
 * popup_linear_menu.
 */
package com.dalvofen.connectedcar.ui.popup;

import android.content.Context;

import com.dalvofen.connectedcar.R;

/**
 * desc   : 列表菜单下拉弹窗（一列选项，选中项高亮）
 */
public final class LinearLayoutMenuPopup {

    public static final class Builder extends GridLayoutMenuPopup.Builder {

        public Builder(Context context) {
            super(context, R.layout.popup_linear_menu);
        }
    }
}
