/*
 * Detects two calls close together in time, keeping one timestamp shared by every caller.
 */
package com.dalvofen.connectedcar.helper;

import android.os.SystemClock;

/**
 * 双击判断
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔 */
    private static final long DOUBLE_CLICK_TIME = 1500;

    private static long sLastClickTime = -1;

    /**
     * 是否在 1.5 秒内点击了两次
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // The first call returns false since no click is stored; for example, calls at 1000 and
        // 2200 ms give true (1200 < 1500), then a call at 4000 gives false.
        boolean doubleClick = sLastClickTime >= 0 && now - sLastClickTime < DOUBLE_CLICK_TIME;
        sLastClickTime = now;
        return doubleClick;
    }
}
