/*
 * Waits for a location fix requested from a marker tap and moves the picker map to it with the
 * flag true. On error it shows a retry toast before the base error handling runs.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.base.LocationHelper;

/**
 * 定位回调
 */
final class MarkerLocationCallback extends LocationHelper.LocationListener {
    final MapPickMarkerClickListener listener;
    MarkerLocationCallback(MapPickMarkerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocationUpdated(AMapLocation loc) {
        listener.activity.moveToLocation(loc, true);
    }

    @Override
    public final void onLocationError(int errorCode) {
        Toast.makeText(listener.activity, "定位失败，请重试！", Toast.LENGTH_SHORT).show();
        super.onLocationError(errorCode);
    }
}
