// Stand-in for the AMap SDK map view: an empty FrameLayout holding the AMap; a tap on a marker goes to its click listener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap_camera";
    private final AMap map;

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(24 * context.getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (c != null)
            map.restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2]));
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom});
    }

    // 不渲染，没有要暂停或恢复的
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is passed on, to clickAt; unlike the AMap SDK view, drags and
        // pinches are not handled.
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            map.clickAt(event.getX(), event.getY());
        return true;
    }
}
