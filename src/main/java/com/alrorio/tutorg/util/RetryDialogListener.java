package com.alrorio.tutorg.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alrorio.tutorg.widget.DownloadNotifier;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String message;
	final int errorCode;

	RetryDialogListener(Activity activity, String string, int code) {
		this.activity = activity;
		this.message = string;
		this.errorCode = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity != null)
			try {
				new DownloadNotifier(this.activity).download(this.message, this.errorCode);
			} catch (Exception e) {
				ActivityTransition.openUrl(this.activity, this.message);
			}
	}
}
