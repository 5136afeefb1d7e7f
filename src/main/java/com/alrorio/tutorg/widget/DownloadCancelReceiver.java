/*
 * Receives the "download" broadcast sent when the download notification is tapped, and opens a
 * dialog asking whether to cancel. Its two buttons, ConfirmCancelListener and
 * DismissClickListener, reach the task through this receiver's fields.
 */
package com.alrorio.tutorg.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCancelReceiver extends BroadcastReceiver
{
	final DownloadNotifier downloader;
	final AbstractDownloadTask task;
	
	DownloadCancelReceiver(DownloadNotifier downloader, AbstractDownloadTask task)
	{
		this.downloader = downloader;
		this.task = task;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("download"))
		{
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context).setMessage("你确定要取消下载？")
						      .setPositiveButton("确定", new ConfirmCancelListener(this)).setNegativeButton("取消", new DismissClickListener(this));
			builder.create().show();
		}
	}
}
