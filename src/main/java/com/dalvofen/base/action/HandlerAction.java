/*
 * Posts delayed tasks on one main-thread Handler shared by every implementer, tagging each task
 * with the posting object so they can be cancelled together.
 */
package com.dalvofen.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * desc   : 主线程 Handler 意图
 */
public interface HandlerAction {

    /** 主线程 Handler */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 延迟执行（以当前对象为标记，便于统一移除）
     */
    default boolean postDelayed(Runnable r, long delayMillis) {
        // For example, at uptime 10000 ms with a 500 ms delay the task runs at 10500; a false
        // result means it could not be queued.
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 移除当前对象发出的全部任务
     */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
