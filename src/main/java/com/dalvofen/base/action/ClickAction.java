/*
 * Lets an implementer route clicks from several views, found by id, to its own onClick.
 */
package com.dalvofen.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * desc   : 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    /**
     * 给多个控件设置点击监听（回调到 {@link #onClick(View)}）
     */
    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must resolve to a view, since a null from findViewById would throw here.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View v) {
        // 默认不处理
    }
}
