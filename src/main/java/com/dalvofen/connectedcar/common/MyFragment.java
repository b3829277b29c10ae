/*
 * Project base Fragment that, after inflation, binds ButterKnife views and hooks up a TitleBar
 * found in its own layout. It can register with EventBus for as long as its view exists. Status
 * bar styling follows the host MyActivity's dark-font setting when enabled, and user data goes
 * through the host's shared cache. It also stores the full car brand list as JSON in the default
 * MMKV store.
 */
package com.dalvofen.connectedcar.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.dalvofen.base.BaseFragment;
import com.dalvofen.connectedcar.action.TitleBarAction;
import com.dalvofen.connectedcar.action.ToastAction;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.model.UserModel;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 项目中的 Fragment 基类
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A> implements ToastAction, TitleBarAction {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, before onViewCreated runs initView(), so bound fields are ready
        // there.
        ButterKnife.bind(this, view);
        TitleBar titleBar = obtainTitleBar(view);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes after super, so initView() and initData() run first; it is undone in
        // onDestroyView, which ties it to the view's lifetime.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 显示时重新初始化状态栏
        if (isStatusBarEnabled()) {
            // Uses the host activity's dark-font choice, so getAttachActivity() must not be null,
            // which holds while the fragment is resumed.
            ImmersionBar.with(this).statusBarDarkFont(getAttachActivity().isStatusBarDarkFont()).init();
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 是否在此 Fragment 中使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 是否注册 EventBus
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    public UserModel getUserModel() {
        // Delegates to the host activity, so the value is the same static cache that any
        // MyActivity uses.
        return getAttachActivity().getUserModel();
    }

    public void setUserModel(UserModel userModel) {
        getAttachActivity().setUserModel(userModel);
    }

    /**
     * 缓存全部汽车品牌（离线时使用）
     */
    public void setAllCarBeans(List<CarBrandBean> carBeans) {
        MMKV.defaultMMKV().encode("all_car_beans", GsonUtils.toJson(carBeans));
    }

    /**
     * 获取缓存的汽车品牌，从不返回 null
     */
    public List<CarBrandBean> getAllCarBeans() {
        String json = MMKV.defaultMMKV().decodeString("all_car_beans");
        // Missing or empty JSON, or a null parse result, yields a new empty list.
        List<CarBrandBean> carBeans = TextUtils.isEmpty(json) ? null
                : GsonUtils.fromJson(json, GsonUtils.getListType(CarBrandBean.class));
        return carBeans != null ? carBeans : new ArrayList<>();
    }
}
