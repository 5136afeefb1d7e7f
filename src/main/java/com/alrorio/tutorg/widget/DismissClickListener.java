/*
 * Negative button of the cancel-download dialog; it only closes the dialog, so the download keeps
 * running.
 */
package com.alrorio.tutorg.widget;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final DownloadCancelReceiver receiver;
	
	DismissClickListener(DownloadCancelReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
