/*
 * Drives an implementer's HintLayout: showComplete hides it, while the empty and error states
 * share showLayout with a fixed hint text.
 */
package com.dalvofen.connectedcar.action;

import android.view.View;

import com.dalvofen.connectedcar.widget.HintLayout;

/**
 * desc   : 状态布局意图（加载完成、空数据、请求出错）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    HintLayout getHintLayout();

    /**
     * 显示加载完成（隐藏提示）
     */
    default void showComplete() {
        getHintLayout().hide();
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        showLayout("暂无数据", null);
    }

    /**
     * 显示错误提示，点击提示重试
     */
    default void showError(View.OnClickListener listener) {
        showLayout("加载失败，点击重试", listener);
    }

    /**
     * The hint and listener are set before show(); showEmpty passes null as the listener, while
     * showError passes the caller's retry handler.
     */
    default void showLayout(CharSequence hint, View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        layout.setHint(hint);
        layout.setOnClickListener(listener);
        layout.show();
    }
}
