/*
 * Plain stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface),
 * written from this app's calls: no push server is contacted; the alias is only kept in memory
 * so that the app (and tests) can see what was set.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    /** 设置别名（sequence 仅用于回调配对，此处不回调） */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /** 删除别名 */
    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /** 注册 ID：没有推送服务，因此始终未注册 */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** 当前别名，未设置时为 null */
    public static String getAlias() {
        return sAlias;
    }
}
