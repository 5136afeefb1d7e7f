/*
 * Writes error-level log lines only when the configured Constants.LOG_LEVEL is at or below
 * Log.ERROR.
 */
package com.alrorio.tutorg.util;

import android.util.Log;

import com.alrorio.tutorg.api.Constants;

public final class LogHelper {
	public static void e(String tag, String msg) {
		if (Constants.LOG_LEVEL <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg) {
		if (Constants.LOG_LEVEL <= Log.ERROR) {
			Log.e("TutorgLog", msg);
		}
	}
}
