package com.baidu.location;

/**
 * 百度定位 SDK 的替身（见 LocationClient）：定位结果监听。
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
