/*
 * Gives empty defaults for the three TitleBar click callbacks, so implementers override only the
 * ones they need, and finds the first TitleBar inside a view tree.
 */
package com.dalvofen.connectedcar.action;

import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 左项被点击
     */
    @Override
    default void onLeftClick(View v) {}

    /**
     * 标题被点击
     */
    @Override
    default void onTitleClick(View v) {}

    /**
     * 右项被点击
     */
    @Override
    default void onRightClick(View v) {}

    /**
     * 在布局中查找第一个 TitleBar
     */
    default TitleBar obtainTitleBar(View view) {
        // Searches depth-first in child order and returns the first match; a null view or a tree
        // with no TitleBar yields null.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = obtainTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
