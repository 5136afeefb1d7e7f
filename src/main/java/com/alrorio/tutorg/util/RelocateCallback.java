/*
 * Waits for a location fix after the relocate marker was tapped with none cached, then animates
 * the camera there through the listener's MapHelper. On failure it shows a retry toast and defers
 * to the base handler.
 */
package com.alrorio.tutorg.util;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.LocationHelper;

final class RelocateCallback extends
		LocationHelper.LocationListener {
	final MarkerClickListener markerClickListener;

	RelocateCallback(MarkerClickListener markerClickListener) {
		this.markerClickListener = markerClickListener;
	}

	@Override
	public final void onLocationUpdated(AMapLocation aMapLocation) {
		markerClickListener.mapHelper.moveToLocation(aMapLocation, true);
	}

	@Override
	public final void onLocationError(int errorCode) {
		Toast.makeText(AppState.getInstance().getContext(),
				"定位失败，请重试！", Toast.LENGTH_SHORT).show();
		super.onLocationError(errorCode);
	}
}
