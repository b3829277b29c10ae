/*
 * Shows an ad page in the browser screen and, whenever this activity finishes, opens the next
 * screen chosen from a stored flag.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tencent.mmkv.MMKV;

/**
 * 闪屏广告的网页：闪屏页已关闭，看完广告后进入登录选择页或主页
 */
public final class ADWebActivity extends BrowserActivity {

    public static void start(Context context, String url) {
        start(context, ADWebActivity.class, url);
    }

    @Override
    public void finish() {
        // The flag defaults to true when it was never stored, so a fresh install goes to
        // LoginSelectActivity.
        boolean isFirstLogin = MMKV.defaultMMKV().decodeBool("is_first_login", true);
        startActivity(new Intent(this, isFirstLogin ? LoginSelectActivity.class : HomeActivity.class));
        super.finish();
    }
}
