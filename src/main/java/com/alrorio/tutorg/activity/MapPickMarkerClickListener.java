/*
 * Handles marker taps on the picker map. Tapping the current-location marker recenters on the last
 * known fix, or registers a MarkerLocationCallback to wait for a fix when there is none yet.
 */
package com.alrorio.tutorg.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.alrorio.tutorg.base.LocationHelper;

/**
 * 标记点击事件
 */
final class MapPickMarkerClickListener implements AMap.OnMarkerClickListener {
    final MapPickActivity activity;
    MapPickMarkerClickListener(MapPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // 定位当前位置
        if (marker.equals(activity.locationMarker) && activity.aMap != null) {
            AMapLocation loc = LocationHelper.getInstance().getLastLocation();
            if (loc != null) {
                activity.moveToLocation(loc, true);
            } else {
                // In this case moveToLocation is called later, with true, from
                // MarkerLocationCallback.
                LocationHelper.getInstance().setListener(new MarkerLocationCallback(this));
            }
        }
        // Returning false leaves the map's default marker-click behaviour in place.
        return false;
    }
}
