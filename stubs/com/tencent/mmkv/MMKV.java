/*
 * Maps each id to a private SharedPreferences file and commits every write synchronously, so
 * initialize must run before any instance is made.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MMKV（Tencent/MMKV）的替代品：原库只带 Android 原生库，在 JVM 上加载不了。按本应用的调用写成，
 * 每个 mmap id 对应一个同名的 SharedPreferences 文件（默认 id 为 "mmkv.default"），写入立即提交，
 * 所以值在应用重启后仍在。加密密钥不使用。
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;

    private static Context sContext;

    private final SharedPreferences mPreferences;

    private MMKV(String mmapID) {
        mPreferences = sContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    /** 在 Application 中调用 */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        // The mode is ignored too.
        return new MMKV(mmapID);
    }

    public boolean encode(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        mPreferences.edit().remove(key).commit();
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }
}
