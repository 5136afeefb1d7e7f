/*
 * Confirm button of the cancel-download dialog. It dismisses the dialog and cancels the receiver's
 * task, but only if the task exists and is still RUNNING.
 */
package com.alrorio.tutorg.widget;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener
{
	final DownloadCancelReceiver receiver;
	
	ConfirmCancelListener(DownloadCancelReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if(receiver.task != null && receiver.task.getState() == AbstractDownloadTask.TaskState.RUNNING)
			receiver.task.cancel();
	}
}
