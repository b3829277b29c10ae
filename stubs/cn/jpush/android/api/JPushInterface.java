/*
 * Plain stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface),
 * written from this app's calls: no push server is contacted, so setting or deleting the alias does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** 设置别名（sequence 仅用于回调配对，此处不回调） */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** 删除别名 */
    public static void deleteAlias(Context context, int sequence) {
    }
}
