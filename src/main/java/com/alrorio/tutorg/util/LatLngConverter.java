/*
 * Copies a LatLonPoint's latitude and longitude into a map LatLng; a null point throws.
 */
package com.alrorio.tutorg.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德坐标转换
 */
public final class LatLngConverter {

	/**
	 * 将高德原生坐标封装到LatLng中
	 */
	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
