/*
 * Detects the soft keyboard opening and closing by listening to layout passes of the activity's
 * content view and comparing the visible window bottom with the root height. isSoftKeyboardOpened
 * keeps the last reported state, so each change is reported once rather than on every pass.
 */
package com.dalvofen.connectedcar.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出和收起的监听：根据内容布局可见高度的变化判断
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean isSoftKeyboardOpened;

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        // Registration happens here, so callbacks start as soon as with() returns. mListener is
        // called without a null check, so setListener must come before the state first changes.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int rootHeight = mContentView.getRootView().getHeight();
        // 被遮挡的高度超过四分之一屏即认为软键盘已弹出
        int heightDiff = rootHeight - r.bottom;
        // Example: a root height of 2000 and a visible bottom of 1400 give a difference of 600,
        // which is above 2000/4 = 500, so opened is reported with 600. Closed is reported once the
        // difference drops to 500 or less.
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            mListener.onSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff <= rootHeight / 4) {
            isSoftKeyboardOpened = false;
            mListener.onSoftKeyboardClosed();
        }
    }

    /**
     * 软键盘状态监听器
     */
    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出了
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起了
         */
        void onSoftKeyboardClosed();
    }
}
