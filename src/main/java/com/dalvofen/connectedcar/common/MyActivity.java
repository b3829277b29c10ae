/*
 * Project base Activity that adds title bar wiring, an immersive status bar, optional EventBus
 * registration, a reusable wait dialog and Baidu location to BaseActivity. User data is kept as
 * JSON in an MMKV store and mirrored in static fields shared by every instance. Any Activity or
 * Fragment reading it therefore gets the same cached object until the stored JSON changes.
 * onDestroy undoes what onCreate and initLocation set up.
 */
package com.dalvofen.connectedcar.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.GsonUtils;
import com.dalvofen.base.BaseActivity;
import com.dalvofen.connectedcar.action.SwipeAction;
import com.dalvofen.connectedcar.action.TitleBarAction;
import com.dalvofen.connectedcar.action.ToastAction;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.dialog.WaitDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 项目中的 Activity 基类
 */
public abstract class MyActivity extends BaseActivity implements ToastAction, TitleBarAction, SwipeAction {

    /** 用户信息缓存（与 MMKV 中的 JSON 对应，Activity 与 Fragment 共用） */
    private static UserModel sUserModel;
    /**
     * Holds the JSON that sUserModel was parsed from, used to tell whether the stored data has
     * changed since.
     */
    private static String sUserJson;

    /** 百度定位 */
    protected LocationClient locationHelper;

    /** 加载对话框 */
    private WaitDialog.Builder mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same isRegisterEventBus() check guards unregister in onDestroy, so an override must
        // return the same value for the whole lifetime.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        // Only a TitleBar inside the content view is found, and its clicks then reach the
        // TitleBarAction callbacks.
        TitleBar titleBar = obtainTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        createStatusBarConfig().init();
        if (titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 是否注册 EventBus
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * {@link TitleBarAction}：点击标题栏左边返回
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String message) {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this);
        }
        mWaitDialog.setMessage(message).show();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 获取用户信息，从不返回 null（未登录时为空对象）
     */
    public UserModel getUserModel() {
        String json = userData().decodeString("user_data");
        // Reparses only when nothing is cached or the stored JSON differs from the cached text;
        // for example, after setUserModel wrote the same JSON, the cached object is returned as
        // is.
        if (sUserModel == null || !TextUtils.equals(json, sUserJson)) {
            // Missing or empty JSON, or a parse that returns null, gives an empty UserModel
            // instead of null.
            UserModel model = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, UserModel.class);
            sUserModel = model != null ? model : new UserModel();
            sUserJson = json;
        }
        return sUserModel;
    }

    /**
     * 保存用户信息
     */
    public void setUserModel(UserModel userModel) {
        // Cache and store are updated together, so the next getUserModel sees matching JSON and
        // skips parsing.
        sUserJson = GsonUtils.toJson(userModel);
        sUserModel = userModel;
        userData().encode("user_data", sUserJson);
    }

    private static MMKV userData() {
        // The same id, mode and key are used on every call, so reads and writes reach one store.
        return MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key");
    }

    /**
     * 初始化百度定位，调用 locationHelper.start() 开始定位
     */
    protected void initLocation() {
        locationHelper = new LocationClient(getApplicationContext());
        locationHelper.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Passes longitude before latitude; overriding receivedLocationCallback is how
                // subclasses get the result.
                receivedLocationCallback(location.getLongitude(), location.getLatitude(), location);
            }
        });
    }

    /**
     * 定位结果回调
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param location  定位结果
     */
    protected void receivedLocationCallback(double longitude, double latitude, BDLocation location) {
    }

    @Override
    protected void onDestroy() {
        // The wait dialog is dismissed and location stopped before the Activity goes away; stop()
        // runs only if initLocation() was called.
        hideDialog();
        if (locationHelper != null) {
            locationHelper.stop();
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
