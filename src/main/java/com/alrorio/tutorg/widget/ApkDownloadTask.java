/*
 * Downloads an update package in the background for DownloadNotifier. It streams the HTTP body
 * into a temp file and reports whole-percent progress on the notifier's notification id 1, so each
 * notice replaces the last. On success it renames the file to the target path and sets
 * downloader.downloaded. onPostExecute reads that flag to choose between an install notice (which
 * also launches the installer) and a failure notice that opens the URL in a browser. onCancelled
 * shows the same browser fallback. Each of those notice paths ends with downloader.unregister.
 */
package com.alrorio.tutorg.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApkDownloadTask extends AbstractDownloadTask<Void, Integer, Void>
{
	final DownloadNotifier downloader;
	final String url;
	/**
	 * Final package location; data goes to the temp path first and is renamed here only when the
	 * loop ends uncancelled.
	 */
	final String filePath;
	
	ApkDownloadTask(DownloadNotifier downloader, String url, String filePath)
	{
		super();
		this.downloader = downloader;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	protected final Void doInBackground()
    {
    	// Removes whatever an earlier attempt left at the temp path before writing again.
    	String tempPath = FileUtils.getTempDir(downloader.context);
    	FileUtils.deleteFile(downloader.context, FileUtils.DeleteMode.EXTERNAL, tempPath);

        long downloadedSize = 0;
    	BasicHttpParams httpParameters = new BasicHttpParams();
    	// 8000 ms limits for connecting and for each read; a timeout throws, is caught below, and
    	// leaves downloaded false.
    	HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
    	HttpConnectionParams.setSoTimeout(httpParameters, 8000);
    	HttpClient client = new DefaultHttpClient(httpParameters);
    	HttpGet get = new HttpGet(url);

    	InputStream input = null;
    	FileOutputStream output = null;
    	try
    	{
    		HttpResponse response = client.execute(get);
    		int statusCode = response.getStatusLine().getStatusCode();
    		// Any status other than 200 skips writing entirely, leaving downloaded false so
    		// onPostExecute shows the failure notice.
    		if(statusCode == HttpStatus.SC_OK)
    		{    			
    			input = response.getEntity().getContent();

    			File file = new File(tempPath);
    			file.createNewFile();
    			output = new FileOutputStream(file);
    			long totalSize = response.getEntity().getContentLength();

    			byte[] buffer = new byte[1024];
    			int numread = 0;

    			// Cancellation is checked after each read, so a cancel stops the loop before the
    			// chunk just read is written.
    			while(((numread = input.read(buffer)) != -1) && !isCancelled()) 
    			{
    				// Progress is published only when updateProgress reports a new whole percent.
    				// For example, with 1,000,000 bytes in total, 5,000 bytes gives 0% and is
    				// skipped. At 10,000 bytes it publishes (10000*100)/1000000 = 1.
    				downloadedSize += numread;
					output.write(buffer, 0, numread);
					
					//计算进度条的比例值
					if(downloader.updateProgress(totalSize, downloadedSize))
						publishProgress((int) ((downloadedSize * 100)/totalSize));
				}
    			
    			// Only an uncancelled run renames the temp file and marks success; a cancelled run
    			// leaves the partial file for the next attempt's delete.
    			if(!isCancelled())
    			{
    				output.flush();
    				
    				//重命名
    				File tFile = new File(tempPath);
    				tFile.renameTo(new File(filePath));
    				// Written on the worker thread here and read in onPostExecute.
    				downloader.downloaded = true;
    			}
    		}    		
    	}
    	catch(Exception e)
    	{
    	}
    	finally
    	{
    		// Runs after both success and exceptions: it shuts down the client's connections and
    		// closes both streams, logging close failures under AppUpdate.
    		client.getConnectionManager().shutdown();
    		if(output != null)
    		{
    			try
    			{
    				output.flush();
    				output.close();
    			}
    			catch (IOException e)
    			{
    				LogHelper.e("AppUpdate", e.getMessage());
    			}
    		}
    		
    		if(input != null)
    		{
	    		try
	    		{
	    			input.close();
	    		}
	    		catch (IOException e)
	    		{
	    			LogHelper.e("AppUpdate", e.getMessage());
	    		}
    		}
    	}
    	
    	return null;
    }
	
	@Override
	protected final void onCancelled(Void result)
	{
		super.onCancelled(result);
		
		// The null checks skip the notice if download has not built the notification. Otherwise
		// the progress notice becomes a cancelled notice, and tapping it opens the download URL
		// through ACTION_VIEW.
		if(downloader.progressBuilder != null && downloader.notificationManager != null)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			PendingIntent pendingIntent = PendingIntent.getActivity(downloader.context, 0, intent, 0);
			downloader.progressBuilder.setContentText("已取消下载！点击启动浏览器下载...");
			downloader.progressBuilder.setAutoCancel(true);
			downloader.progressBuilder.setContentIntent(pendingIntent);
			downloader.notificationManager.notify(1, downloader.progressBuilder.getNotification());
			downloader.unregister();
		}
	}
	
	@Override
	protected final void onProgressUpdate(Integer[] values)
	{
		super.onProgressUpdate(values);
		if(downloader.progressBuilder != null && downloader.notificationManager != null)
		{
			// values[0] is the whole percent passed to publishProgress, formatted into the
			// notifier's downloading text by MessageFormat.
			downloader.progressBuilder.setContentText(MessageFormat.format(downloader.downloadingText, values[0]));			
			downloader.notificationManager.notify(1, downloader.progressBuilder.getNotification());
		}
	}
	
	@Override
	protected final void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		if(downloader.downloaded)
		{
			if(downloader.progressBuilder != null && downloader.notificationManager != null)
			{
				//安装
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
				// NEW_TASK lets the intent start from the notifier's context, which need not be an
				// Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(downloader.context, 0, install, 0);
								
				downloader.progressBuilder.setContentText("下载完成！");
				downloader.progressBuilder.setAutoCancel(true);
				downloader.progressBuilder.setContentIntent(pendingIntent);
				downloader.notificationManager.notify(1, downloader.progressBuilder.getNotification());
				downloader.unregister();
				
				// The same install intent is built again and started at once, so the installer
				// opens without waiting for a tap on the notice.
				install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                downloader.context.startActivity(install);
			}
		}
		else
		{
			// Failure covers a non-200 status, an exception, or a run that did not finish; the
			// notice's tap opens the URL in a browser instead.
			if(downloader.progressBuilder != null && downloader.notificationManager != null)
			{				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				PendingIntent pendingIntent = PendingIntent.getActivity(downloader.context, 0, intent, 0);
				downloader.progressBuilder.setContentText("下载失败！点击启动浏览器下载...");
				downloader.progressBuilder.setAutoCancel(true);
				downloader.progressBuilder.setContentIntent(pendingIntent);
				downloader.notificationManager.notify(1, downloader.progressBuilder.getNotification());
				downloader.unregister();				
			}
		}
	}
}
