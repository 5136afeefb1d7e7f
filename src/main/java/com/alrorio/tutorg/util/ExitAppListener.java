package com.alrorio.tutorg.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * Dialog button handler that reports the process end through MobclickAgent.onKillProcess and then
 * ends the JVM with status 0.
 */
final class ExitAppListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ExitAppListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onKillProcess(activity);
		System.exit(0);
	}
}
