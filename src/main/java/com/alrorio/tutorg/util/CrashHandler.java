/*
 * Replaces the process-wide uncaught exception handler with a singleton. On a crash it starts a
 * crash report thread, logs the full cause chain at debug log level, waits briefly and then kills
 * the process. init must run first: it records the previous default handler, which handles null
 * throwables and is reinstalled before the process ends.
 */
package com.alrorio.tutorg.util;

import android.content.Context;
import android.util.Log;

import com.alrorio.tutorg.api.Constants;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * UncaughtException 处理类，负责管理程序的异常信息
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;

	private CrashHandler() {
	}

	/**
	 * 获取 CrashHandler 实例 ,单例模式
	 *
	 * @return 实例
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public final void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置当前类为默认的异常处理类
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 异常发生时调用
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {

		// handleException always returns true, so only a null throwable is passed on to the
		// previous handler.
		boolean handled = ex != null ? handleException(ex) : false;
		if (!handled && defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
		else {
			try {
				// Gives the report thread started in handleException about a second to run before
				// the process is killed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 处理异常
	 */
	private boolean handleException(Throwable ex) {
		new CrashReportThread(this).start();
		if (Constants.LOG_LEVEL == Log.DEBUG) {
			LogHelper.e("Error info:" + ex.toString());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			// Each nested cause's trace is appended to the same writer, so the log shows the whole
			// chain from outermost to innermost.
			while (cause != null) {//找最初的异常信息
				cause.printStackTrace(pw);

				cause = cause.getCause();
			}
			pw.close();
			LogHelper.e("Cause Result:" + sw.toString());
		}
		return true;
	}
}
