/*
 * Mutable row model for the map point-picking list: a title, a secondary label, a coordinate and
 * whether the row is currently selected. No field is validated, and any field except checked may
 * be null.
 */
package com.alrorio.tutorg.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 地图选点列表的一项
 */
public class LocalLocation {
	private String title;
	private String label;
	private LatLng laglng;
	private boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public LatLng getLaglng() {
		return laglng;
	}

	public void setLaglng(LatLng laglng) {
		this.laglng = laglng;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
