/*
 * Builds and shows a title-less AppCompatDialog through a fluent Builder. The builder's generic
 * parameter lets subclass builders return their own type from every setter. The builder collects a
 * content view, cancelable flag, gravity and window animation, and create() turns them into one
 * BaseDialog the first time it is called; later setter calls do not change a dialog that already
 * exists. setContentView must come before setOnClickListener or findViewById, since both look
 * inside the inflated view, and show() and dismiss() act on the dialog that create() cached.
 */
package com.dalvofen.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * desc   : Dialog 基类（通过 {@link Builder} 创建）
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        // Requested in the constructor so the no-title feature is set before any content view is
        // added to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        /** 上下文对象 */
        private final Context mContext;
        /** 创建出来的对话框 */
        private BaseDialog mDialog;
        /** 布局 */
        private View mContentView;
        /** 能否取消 */
        private boolean mCancelable = true;
        /** 显示位置 */
        private int mGravity = Gravity.CENTER;
        /** 动画样式 */
        private int mAnimStyle;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's
            // layout attributes be read without attaching the view anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * 设置能否被取消（返回键、点击外部）
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        /**
         * 设置显示位置
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /**
         * 设置动画样式，可使用 {@link com.dalvofen.base.action.AnimAction} 中的常量
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        /**
         * 设置布局中控件的点击事件
         */
        public B setOnClickListener(@IdRes int id, OnClickListener<? extends View> listener) {
            OnClickListener<View> clickListener = (OnClickListener<View>) listener;
            // The dialog is fetched when the click happens, so the listener receives the dialog
            // made by create() rather than the null held before it.
            findViewById(id).setOnClickListener(v -> clickListener.onClick(getDialog(), v));
            return (B) this;
        }

        /**
         * 创建对话框（只创建一次）
         */
        public BaseDialog create() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                Window window = mDialog.getWindow();
                window.setGravity(mGravity);
                // Zero means no animation style was set, so the window keeps its default
                // animations.
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                }
            }
            return mDialog;
        }

        /**
         * 显示对话框
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            // Repeated show() calls on a visible dialog are skipped, and the same instance is
            // returned each time.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * 关闭对话框
         */
        public void dismiss() {
            // Before create() or show() there is no dialog, so this does nothing.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }
    }

    /**
     * 对话框中控件的点击监听
     */
    public interface OnClickListener<V extends View> {

        void onClick(BaseDialog dialog, V view);
    }
}
