/*
 * Initializes the utility library, MMKV and Activity tracking at start. It then sets up RxHttp
 * with an OkHttp client whose interceptor broadcasts app-internal intents for 401 and 500
 * responses.
 */
package com.dalvofen.connectedcar.common;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.dalvofen.connectedcar.other.AppConfig;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;
import rxhttp.RxHttp;

/**
 * 应用入口：初始化 MMKV、网络请求框架和 Activity 栈管理
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // MMKV must be initialized here, before any store such as the user data store is opened.
        MMKV.initialize(this);
        ActivityStackManager.getInstance().init(this);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    okhttp3.Response response = chain.proceed(chain.request());
                    // token 失效(401)或服务器出错(500)时交给 TokenBroadCastReciever 处理
                    String action = null;
                    if (response.code() == 401) {
                        action = "com.dalvofen.connectedcar.tokenfailurerecevier";
                    } else if (response.code() == 500) {
                        action = "com.dalvofen.connectedcar.serviceerrorrecevier";
                    }
                    if (action != null) {
                        // setPackage limits delivery to receivers in this app, and the response is
                        // still returned unchanged, so callers see the error code too.
                        sendBroadcast(new Intent(action).setPackage(getPackageName()));
                    }
                    return response;
                })
                .build();
        RxHttp.init(client, AppConfig.getHostUrl());
    }
}
