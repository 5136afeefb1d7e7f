/*
 * Singleton that obtains one position fix from the platform LocationManager, preferring the
 * network provider over GPS. setListener stores a single-use listener and starts a request. The
 * first result, whether the provider's last known location or a fresh update, is wrapped as an
 * AMapLocation, kept as lastLocation and delivered once; the listener is then cleared. Errors
 * reach the listener the same way, or are logged when none is set.
 */
package com.alrorio.tutorg.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.util.LogHelper;

/**
 * 定位：用系统定位服务取一次当前位置，保存最近位置并通知监听者
 */
public final class LocationHelper {
	// 缺少定位权限
	public static final int ERROR_PERMISSION = 12;
	// 没有可用的定位方式
	public static final int ERROR_NO_PROVIDER = 13;

	private static LocationHelper instance;

	private Context context;
	private AMapLocation lastLocation;
	private LocationListener listener;
	private LocationManager locationManager;
	/**
	 * True while updates are registered, and startLocation returns early in that case. A newer
	 * listener therefore replaces the old one and waits for the pending fix.
	 */
	private boolean locating;
	private final android.location.LocationListener updateListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			stopLocation();
			onLocated(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static synchronized LocationHelper getInstance() {
		if (instance == null)
			instance = new LocationHelper();
		return instance;
	}

	private LocationHelper() {
	}

	public void setContext(Context context) {
		// Updates registered under the old context are removed before it is replaced.
		stopLocation();
		this.context = context;
	}

	public AMapLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * 设置一次性的定位监听，并开始定位
	 */
	public void setListener(LocationListener listener) {
		this.listener = listener;
		startLocation();
	}

	/**
	 * 开始定位（已在定位中则等待结果）
	 */
	public void startLocation() {
		if (locating || context == null)
			return;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		if (lm != null) {
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				provider = LocationManager.NETWORK_PROVIDER;
			else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
				provider = LocationManager.GPS_PROVIDER;
		}
		if (provider == null) {
			notifyError(ERROR_NO_PROVIDER);
			return;
		}
		try {
			// Zero interval and zero distance ask for the next fix right away; callbacks run on
			// the main looper.
			lm.requestLocationUpdates(provider, 0L, 0f, updateListener, Looper.getMainLooper());
			locationManager = lm;
			locating = true;
			// A cached fix answers the listener at once. Updates stay registered until the first
			// fresh fix, which refreshes lastLocation and then stops them.
			Location known = lm.getLastKnownLocation(provider);
			if (known != null)
				onLocated(known);
		} catch (SecurityException e) {
			// Without location permission the registration throws SecurityException; the state is
			// reset and ERROR_PERMISSION is reported.
			stopLocation();
			notifyError(ERROR_PERMISSION);
		}
	}

	private void stopLocation() {
		if (locationManager != null) {
			try {
				locationManager.removeUpdates(updateListener);
			} catch (SecurityException e) {
			}
		}
		locationManager = null;
		locating = false;
	}

	private void onLocated(Location location) {
		lastLocation = new AMapLocation(location);
		// The listener is cleared before the call, so it fires at most once and may set a new
		// listener from inside its callback.
		LocationListener l = listener;
		listener = null;
		if (l != null)
			l.onLocationUpdated(lastLocation);
	}

	private void notifyError(int errorCode) {
		LocationListener l = listener;
		listener = null;
		if (l != null)
			l.onLocationError(errorCode);
		else
			LogHelper.e("LocationHelper", "定位失败：" + errorCode);
	}

	/**
	 * 定位结果监听
	 */
	public static abstract class LocationListener {
		public abstract void onLocationUpdated(AMapLocation location);

		public void onLocationError(int errorCode) {
			LogHelper.e("LocationHelper", "定位失败：" + errorCode);
		}
	}
}
