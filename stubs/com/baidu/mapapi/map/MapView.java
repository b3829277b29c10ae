/*
 * Plain stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), written from this
 * app's calls: it draws no map tiles and contacts no map service; it only shows the coordinates of the
 * centre point it is told; its lifecycle calls (onResume, onPause, onDestroy) do nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final TextView mCenterView;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterView = new TextView(context);
        addView(mCenterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 设置地图中心点 */
    public void setCenter(LatLng center) {
        mCenterView.setText(center.latitude + ", " + center.longitude);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
