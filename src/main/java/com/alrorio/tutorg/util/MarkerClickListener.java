/*
 * Handles marker clicks on MapHelper's map. A click on the relocate marker animates back to the
 * last known fix, or registers RelocateCallback to do that once a fix is reported.
 */
package com.alrorio.tutorg.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.alrorio.tutorg.base.LocationHelper;

final class MarkerClickListener implements AMap.OnMarkerClickListener {
	final MapHelper mapHelper;

	MarkerClickListener(MapHelper mapHelper) {
		this.mapHelper = mapHelper;
	}

	@Override
	public final boolean onMarkerClick(Marker clickedMarker) {
		if (clickedMarker.equals(mapHelper.locationMarker))
			if (mapHelper.map != null) {
				AMapLocation lastLocation = LocationHelper.getInstance().getLastLocation();
				if (lastLocation != null)
					mapHelper.moveToLocation(lastLocation, true);
				else
					LocationHelper.getInstance().setListener(new RelocateCallback(this));
			}
		// Returning false leaves the map's default click handling in place for every marker,
		// including the relocate one.
		return false;
	}
}
