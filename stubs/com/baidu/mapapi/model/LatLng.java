/*
 * Plain stand-in for the Baidu map SDK's coordinate class (com.baidu.mapapi.model.LatLng),
 * written from this app's calls; no map service is contacted.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
