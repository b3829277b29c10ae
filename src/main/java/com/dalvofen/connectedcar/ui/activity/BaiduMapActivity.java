/*
 * Screen that centers a Baidu map view on a latitude and longitude passed as intent extras, and
 * forwards the activity's resume, pause and destroy to the map view.
 */
package com.dalvofen.connectedcar.ui.activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;

import butterknife.BindView;

/**
 * 在百度地图上查看门店位置
 */
public final class BaiduMapActivity extends MyActivity {

    @BindView(R.id.mv_baidu_map)
    MapView mMapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, so without them the map centers on 0, 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        mMapView.setCenter(new LatLng(latitude, longitude));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded from its activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so the map is released while the activity is still
        // intact.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
