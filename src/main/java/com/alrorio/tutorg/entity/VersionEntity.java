/*
 * Plain holder of Android version fields: a force flag, the latest and minimum version codes, the
 * update text and a download URL. Values are only stored and returned here; nothing in this class
 * compares them with the running app's version.
 */
package com.alrorio.tutorg.entity;

public class VersionEntity {
	/**
	 * This is an int rather than a boolean, and this class gives no meaning to any of its values.
	 */
	private int android_force;
	private int android_latest_code;
	private int android_min_code;
	private String android_update_intro;
	private String android_download_url;
	public int getAndroid_force() {
		return android_force;
	}
	public void setAndroid_force(int android_force) {
		this.android_force = android_force;
	}
	public int getAndroid_latest_code() {
		return android_latest_code;
	}
	public void setAndroid_latest_code(int android_latest_code) {
		this.android_latest_code = android_latest_code;
	}
	public int getAndroid_min_code() {
		return android_min_code;
	}
	public void setAndroid_min_code(int android_min_code) {
		this.android_min_code = android_min_code;
	}
	public String getAndroid_update_intro() {
		return android_update_intro;
	}
	public void setAndroid_update_intro(String android_update_intro) {
		this.android_update_intro = android_update_intro;
	}
	public String getAndroid_download_url() {
		return android_download_url;
	}
	public void setAndroid_download_url(String android_download_url) {
		this.android_download_url = android_download_url;
	}
}
