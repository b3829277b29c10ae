/*
 * A static forwarder: call it from the Activity's onActivityResult with the same arguments, so the
 * UMShareAPI bound to that Activity receives the result.
 */
package com.dalvofen.umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * desc   : 友盟客户端（对友盟 SDK 的静态封装）
 */
public final class UmengClient {

    /**
     * 把 Activity 的回调结果交给友盟（第三方登录、分享）
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
