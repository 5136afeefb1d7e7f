/*
 * Sets up an AMap on a MapView to show the user's position and forwards the view's lifecycle calls
 * to it. The constructor styles the my-location layer and registers itself as the map's
 * LocationSource. It then centres on the last known fix, or waits for one through
 * MapLocateCallback. It also adds a fixed on-screen marker whose clicks MarkerClickListener turns
 * into a re-centre. moveToLocation is the one path that both moves the camera and feeds a fix to
 * the map's location listener.
 */
package com.alrorio.tutorg.util;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.LocationHelper;

import java.util.List;

public final class MapHelper implements LocationSource {
	/**
	 * Package-visible so MarkerClickListener can recognise clicks on this marker and reach the
	 * map.
	 */
	Marker locationMarker;
	AMap map;
	private float density;
	private MapView mapView;
	private List<Marker> markers;
	private boolean trackUser;
	private OnLocationChangedListener locationListener;

	public MapHelper(MapView mapView, boolean trackUser) {
		this.mapView = mapView;
		this.trackUser = trackUser;
		// Taken from ScreenInfo, which fills it only in refreshMetrics. That must have run before
		// construction for the marker offsets below to be non-zero.
		density = ScreenInfo.getInstance().baseDp;
		if (map == null) {
			map = this.mapView.getMap();
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.reb_point));
			myLocationStyle.strokeColor(Color.BLUE);
			myLocationStyle.radiusFillColor(Color.argb(15, 0, 0, 0));
			myLocationStyle.anchor(0.5f, 0.5f);
			myLocationStyle.strokeWidth(0.5f);
			map.setMyLocationStyle(myLocationStyle);
			map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			// Makes the map call activate with the listener that moveToLocation later feeds;
			// deactivate clears it, after which fixes only move the camera.
			map.setLocationSource(this);
			map.setMyLocationEnabled(true);
			
			AMapLocation lastLocation = LocationHelper.getInstance().getLastLocation();
			if (lastLocation != null)
				moveToLocation(lastLocation, false);
			else
				LocationHelper.getInstance().setListener(new MapLocateCallback(this));
			
			locationMarker = map.addMarker(new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_reloadcation))
			.perspective(false).draggable(false));
			// Pinned in screen pixels, 30dp from the left and 50dp plus the status bar above the
			// bottom. With baseDp 2, screenHeight 1920 and a 50px status bar, it lands at (60,
			// 1770).
			locationMarker.setPositionByPixels(
					(int) (30.0f * density),
					(int) (ScreenInfo.getInstance().screenHeight - (50.0f * density) - ActivityTransition.getStatusBarHeight(AppState
									.getInstance().getContext())));
			map.setOnMarkerClickListener(new MarkerClickListener(this));
		}
	}

	public final void onResume() {
		if (mapView != null)
			mapView.onResume();
	}

	public final void onPause() {
		if (mapView != null)
			mapView.onPause();
	}

	public final void saveState(Bundle outState) {
		if (mapView != null)
			mapView.onSaveInstanceState(outState);
	}

	public final void onDestroy() {
		if (mapView != null)
			mapView.onDestroy();
		if (locationMarker != null)
			locationMarker.destroy();
		if (markers != null)
			for (Marker m : markers)
				if (m != null)
					m.destroy();
	}
	
	public final void showPosition(double latitude, double longitude) {
		// Anchored at bottom centre so the pin's tip marks the point. Zoom 15 shows a wider area
		// than the 17 used for the user's own location.
		Marker regionMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).perspective(false).draggable(false));
		LatLng location = new LatLng(latitude, longitude);
		regionMarker.setPosition(location);

		map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0f));
	}

	@Override
	public final void activate(
			OnLocationChangedListener onLocationChangedListener) {
		locationListener = onLocationChangedListener;
	}

	@Override
	public final void deactivate() {
		locationListener = null;
	}

	public final void moveToLocation(AMapLocation aMapLocation, boolean isAnimate) {
		LatLng currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
		// Both branches zoom to 17; the animated one runs for 450 ms with no completion callback.
		if (isAnimate)
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17.0f), 450, null);
		else
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17.0f));
		if (locationListener != null)
			locationListener.onLocationChanged(aMapLocation);
	}

	private static final long[] POWERS_OF_TWO = {1L, 2L, 4L, 8L, 16L, 32L, 64L, 128L, 256L, 512L, 1024L, 2048L, 4096L, 8192L, 16384L, 32768L, 65536L, 131072L};
}
