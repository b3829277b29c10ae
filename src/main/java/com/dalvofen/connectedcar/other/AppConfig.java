/*
 * Supplies fixed build settings: debug mode is always off, the version code is always 1, and the
 * server base URL comes from a system property with a local fallback.
 */
package com.dalvofen.connectedcar.other;

/**
 * App 配置
 */
public final class AppConfig {

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * 当前应用的版本码
     */
    public static int getVersionCode() {
        return 1;
    }

    /**
     * 后台接口地址，可用系统属性 connectedcar.host 指定
     */
    public static String getHostUrl() {
        return System.getProperty("connectedcar.host", "http://127.0.0.1:10092");
    }
}
