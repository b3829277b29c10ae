/*
 * Plain holder: unset coordinates read 0.0 and unset codes null.
 */
package com.baidu.location;

/**
 * 百度定位 SDK 的替身（不是重建）：一次定位结果，只含本应用读取的经纬度、行政区划代码和城市。
 */
public class BDLocation {

    private double mLongitude;
    private double mLatitude;
    private String mAdCode;
    private String mCity;

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public void setAdCode(String adCode) {
        mAdCode = adCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
