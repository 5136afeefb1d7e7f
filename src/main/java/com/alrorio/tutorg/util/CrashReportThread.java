/*
 * Logs the crash and, if the handler has a context, shows a long toast on a looper of its own,
 * then quits that looper after 3.5 seconds so run returns.
 */
package com.alrorio.tutorg.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * 崩溃时提示用户（CrashHandler 随后结束进程）
 */
final class CrashReportThread extends Thread
{
	final CrashHandler handler;

	CrashReportThread(CrashHandler handler)
	{
		this.handler = handler;
		setDaemon(true);
	}

	@Override
	public final void run()
	{
		LogHelper.e("CrashHandler", "程序出现异常，即将退出");
		if(handler.context == null)
			return;
		// The toast and the Handler below both need a looper on this thread.
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		new android.os.Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.myLooper().quit();
			}
		}, 3500);
		Looper.loop();
	}
}
