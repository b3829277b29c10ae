/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): only the members
 * com.dalvofen.umeng.UmengClient calls. The app does no third-party login or sharing, so it does nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
