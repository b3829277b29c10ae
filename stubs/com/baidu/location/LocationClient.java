/*
 * Ignores the Context and reads no real position; stop() only clears a flag, which drops a fix
 * still waiting out its second.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位 SDK 的替身（不是重建，没有真实定位）：start() 把测试或启动时用 setFix 交给它的定位结果
 * 约 1 秒后（像真的定位那样不是立即）在主线程发给已注册的监听；没有交给它结果时什么也不报告。
 */
public class LocationClient {

    private static BDLocation sFix;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    /** 之后 start() 报告的定位结果（null 表示不报告） */
    public static void setFix(BDLocation fix) {
        sFix = fix;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        BDLocation fix = sFix;
        if (fix != null) {
            // 和真的定位一样，结果过一会儿才到（真实时间 1 秒后，在主线程报告）
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                mHandler.post(() -> {
                    if (mStarted) {
                        for (BDAbstractLocationListener listener : mListeners) {
                            listener.onReceiveLocation(fix);
                        }
                    }
                });
            }).start();
        }
    }

    public void stop() {
        mStarted = false;
    }
}
