/*
 * Reads and writes string values and per-version ignore flags in one SharedPreferences file, which
 * is opened on first use.
 */
package com.alrorio.tutorg.util;

import android.content.SharedPreferences;

import com.alrorio.tutorg.base.AppState;

public final class PrefsHelper
{
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	
	private static void ensurePrefs() {
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE.
			prefs = AppState.getInstance().getContext().getSharedPreferences("tutorg.com", 0);
		}
	}
	
	public static void putString(String key, String val) {
		ensurePrefs();
		prefsEditor = prefs.edit();
		prefsEditor.putString(key, val);
		// commit writes synchronously and returns only after the store finishes.
		prefsEditor.commit();
	}
	
	public static String getString(String key, String def) {
		ensurePrefs();
		return prefs.getString(key, def);
	}
	
	public static boolean isIgnored(int version) {
		// Version 12 maps to key "IsIgnore_12"; a key that was never set reads as false.
		String key = "IsIgnore_"+version;
		ensurePrefs();
		return prefs.getBoolean(key, false);
	}
	
	public static void setIgnored(int version, boolean isIgnore) {
		String key = "IsIgnore_"+version;
		ensurePrefs();
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, isIgnore);
		prefsEditor.commit();
	}	
}
