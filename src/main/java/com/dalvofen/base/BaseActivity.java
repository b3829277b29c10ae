/*
 * Base screen for the app's activities: onCreate runs initLayout, initView and initData in that
 * order, so a subclass only supplies a layout id and the two init hooks. It also gives activity
 * results to per-call callbacks. startActivityForResult(Intent, OnActivityCallback) stores the
 * callback in a SparseArray under a random request code, and onActivityResult hands the result to
 * the matching callback and then drops it. Request codes it did not register go to the superclass.
 * onDestroy calls removeCallbacks from HandlerAction before the superclass tears the activity
 * down.
 */
package com.dalvofen.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvofen.base.action.ClickAction;
import com.dalvofen.base.action.HandlerAction;

import java.util.Random;

/**
 * desc   : Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements ClickAction, HandlerAction {

    /** Activity 回调集合（请求码 -> 回调） */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initView runs only after initLayout has set the content view, so
        // findViewById works there, and initData runs once the views exist.
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
        // Subclasses can override this to build the layout another way; the default inflates
        // getLayoutId().
        setContentView(getLayoutId());
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Returns this typed as BaseActivity, which helps inside inner classes and lambdas where this
     * means something else.
     */
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 让 getIntent() 拿到最新的意图
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending HandlerAction callbacks are removed before the superclass destroys the activity.
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * startActivityForResult 方法优化，结果直接回调到 callback
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // Created on first use with capacity 1; screens that never ask for a result callback never
        // allocate it.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码必须在 2 的 16 次方以内
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        // The callback is keyed by the request code so onActivityResult can find it again.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        // The assignment inside the condition looks the callback up once; when no callbacks exist
        // or the code is unknown, control falls through to super.
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            // Removed before it is invoked, so each registered callback fires at most once and the
            // array does not keep it.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity 回调接口
     */
    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
