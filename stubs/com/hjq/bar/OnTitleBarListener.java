package com.hjq.bar;

import android.view.View;

/**
 * TitleBar 点击监听的替代品（见 TitleBar）。
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
