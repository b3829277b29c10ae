/*
 * Popup window built through a fluent Builder. setContentView, setAnimStyle and the add-listener
 * methods only record settings; the window itself is created on the first showAsDropDown, and
 * later shows reuse that same window. Show listeners run before every show. Dismiss listeners run
 * from the window's own dismiss callback. Both kinds receive the window.
 */
package com.dalvofen.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : PopupWindow 基类（通过 {@link Builder} 创建）
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    /**
     * The self-type B lets subclasses of Builder chain their own setters; each setter returns this
     * cast to B, an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        /** 上下文对象 */
        private final Context mContext;
        /** 创建出来的弹窗 */
        private BasePopupWindow mPopupWindow;
        /** 布局 */
        private View mContentView;
        /** 动画样式 */
        private int mAnimStyle;
        /** 显示与销毁监听 */
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        /**
         * Both lists keep listeners in the order they were added, and they are called in that
         * order.
         */
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // A throwaway FrameLayout serves as parent only so the layout root's layout params are
            // read; attachToRoot is false, so the view stays unattached.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * 设置动画样式，可使用 {@link com.dalvofen.base.action.AnimAction} 中的常量
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        /**
         * 在某个控件下方显示
         */
        public void showAsDropDown(View anchor) {
            // Settings are applied only when the window is first built, so builder changes made
            // after the first show do not reach it.
            if (mPopupWindow == null) {
                mPopupWindow = new BasePopupWindow(mContext);
                mPopupWindow.setContentView(mContentView);
                mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // With focus and outside touch enabled, a tap outside or Back dismisses the popup;
                // the transparent background leaves the content's own look unchanged.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 0 means no style was given, so the platform default animation stays.
                if (mAnimStyle != 0) {
                    mPopupWindow.setAnimationStyle(mAnimStyle);
                }
                mPopupWindow.setOnDismissListener(() -> {
                    for (OnDismissListener listener : mDismissListeners) {
                        listener.onDismiss(mPopupWindow);
                    }
                });
            }
            // Runs on every call and before showing, so listeners can adjust the content views for
            // this show.
            for (OnShowListener listener : mShowListeners) {
                listener.onShow(mPopupWindow);
            }
            mPopupWindow.showAsDropDown(anchor);
        }

        /**
         * 关闭弹窗
         */
        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Searches the inflated content, so setContentView must have been called first.
            return mContentView.findViewById(id);
        }
    }

    /**
     * 显示监听
     */
    public interface OnShowListener {

        void onShow(BasePopupWindow popupWindow);
    }

    /**
     * 销毁监听
     */
    public interface OnDismissListener {

        void onDismiss(BasePopupWindow popupWindow);
    }
}
