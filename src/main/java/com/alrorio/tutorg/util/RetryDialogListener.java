package com.alrorio.tutorg.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alrorio.tutorg.widget.DownloadNotifier;

/**
 * Dialog button handler that retries an update download. With an activity present it starts
 * DownloadNotifier for the stored url and version code, and if that throws it opens the url
 * instead. With a null activity the click does nothing.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String url;
	final int versionCode;

	RetryDialogListener(Activity activity, String url, int versionCode) {
		this.activity = activity;
		this.url = url;
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity != null)
			try {
				new DownloadNotifier(this.activity).download(this.url, this.versionCode);
			} catch (Exception e) {
				ActivityTransition.openUrl(this.activity, this.url);
			}
	}
}
