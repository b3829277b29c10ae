package com.dalvofen.base.action;

/**
 * desc   : 弹窗动画样式（使用系统自带的动画）
 */
public interface AnimAction {

    /** 从底部弹出 */
    int BOTTOM = android.R.style.Animation_InputMethod;

    /** 下拉弹窗（淡入淡出） */
    int DROP = android.R.style.Animation_Toast;
}
