/*
 * Location listener for the map picker that moves the map to each new fix with the flag false. On
 * an error it shows a toast.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.base.LocationHelper;

/**
 * 定位回调
 */
final class MapPickLocationCallback extends LocationHelper.LocationListener {
    final MapPickActivity activity;
    MapPickLocationCallback(MapPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationUpdated(AMapLocation loc) {
        activity.moveToLocation(loc, false);
    }

    @Override
    public final void onLocationError(int errorCode) {
        Toast.makeText(activity, "定位失败！", Toast.LENGTH_SHORT).show();
        // The base error handling still runs after the toast.
        super.onLocationError(errorCode);
    }
}
