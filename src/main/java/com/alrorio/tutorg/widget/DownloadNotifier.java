/*
 * Starts an update-package download and owns the single notification, id 1, that reports it. If a
 * package for that version is already saved, download opens the installer at once. Otherwise it
 * starts an ApkDownloadTask, registers a receiver for the "download" broadcast that a notification
 * tap sends, and posts the first notice. The task works through the package-private fields: it
 * updates progressBuilder via notificationManager, sets downloaded, and calls unregister when
 * finishing.
 */
package com.alrorio.tutorg.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.util.FileUtils;

import java.io.File;

public final class DownloadNotifier
{
	boolean downloaded;
	NotificationCompat.Builder progressBuilder;
	NotificationManager notificationManager;
	
	Context context;
	String downloadingText;
	
	/**
	 * Highest whole percent reported so far; starts at 0 and only rises.
	 */
	private int lastProgress;
	private BroadcastReceiver cancelReceiver;
	
	public DownloadNotifier(Context context)
	{
		notificationManager = null;
		this.context = context;
		downloadingText = this.context.getString(R.string.notification_downloading);
	}
	
	public final void download(String url, int versionCode)
	{
		// A null or empty url does nothing.
		if(!TextUtils.isEmpty(url))
		{
			// One file per version code; for example, versionCode 12 gives tutorg12.apk, so asking
			// again for the same version reuses the saved file.
			String filePath = FileUtils.getApkDir(context) + "/tutorg" + versionCode + ".apk";
			File file = new File(filePath);
			
			if(file.exists())
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);                
			}
			else
			{
				//开始下载
				AbstractDownloadTask<Void, Integer, Void> task = new ApkDownloadTask(this, url, filePath);
				cancelReceiver = new DownloadCancelReceiver(this, task);				
				task.execute();
				
				//设置通知栏
		        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		        progressBuilder = new NotificationCompat.Builder(context);
		        progressBuilder.setContentTitle("师家通更新包下载");		        
		        progressBuilder.setContentText("下载中...0%");
		        progressBuilder.setSmallIcon(R.mipmap.ic_launcher);
		        progressBuilder.setTicker("师家通更新包下载");
		        progressBuilder.setWhen(System.currentTimeMillis());
		        progressBuilder.setAutoCancel(false);
		        
		        IntentFilter filter = new IntentFilter();
		        filter.addAction("download");
		        context.registerReceiver(cancelReceiver, filter);
		        Intent intent = new Intent("download");
		        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		        progressBuilder.setContentIntent(pendingIntent);		        
		        notificationManager.notify(1, progressBuilder.getNotification());
			}
		}
	}
		
	/**
	 * Expects cancelReceiver to have been registered by download; the task calls this on each
	 * finishing path.
	 */
	protected final void unregister()
	{
		context.unregisterReceiver(cancelReceiver);
	}
	
	/**
	 * 判断更新进度是否已经更新
	 */
	public final boolean updateProgress(long fileSize, long downSize)
	{
		// Returns true at 0 bytes and at the final byte; otherwise only when the whole percent
		// exceeds lastProgress. For example, a 2,000-byte file at 50 bytes gives 50/20 = 2, which
		// is reported once and then skipped until it reaches 3.
		boolean updated = true;
		if(downSize == 0 || downSize == fileSize)
			return updated;
		
		double factor = fileSize / 100.0;
		int progress = (int) (downSize / factor);			
		if(progress > lastProgress)
			lastProgress = progress;
		else
			updated = false;
			
		return updated;
	}
}
