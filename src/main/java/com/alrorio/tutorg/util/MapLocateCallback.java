/*
 * Receives a location fix when MapHelper had none cached and jumps the camera there without
 * animation. On failure it shows a short toast and then runs the base error handling.
 */
package com.alrorio.tutorg.util;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.LocationHelper;

final class MapLocateCallback extends LocationHelper.LocationListener {
	final MapHelper mapHelper;

	MapLocateCallback(MapHelper mapHelper) {
		this.mapHelper = mapHelper;
	}

	@Override
	public final void onLocationUpdated(AMapLocation aMapLocation) {
		mapHelper.moveToLocation(aMapLocation, false);
	}

	@Override
	public final void onLocationError(int errCode) {
		Toast.makeText(AppState.getInstance().getContext(), "定位失败！", Toast.LENGTH_SHORT).show();
		super.onLocationError(errCode);
	}
}
