/*
 * Reads facts about the running app from the platform: the current process name, found by matching
 * this pid among the running processes, and the installed version name and code from the package
 * manager. checkVersion compares the installed code with the minimum and latest codes in a
 * VersionEntity and tells the caller whether an update is forced, suggested or not needed. Failed
 * lookups fall back to null, an empty string or code 0 instead of throwing.
 */
package com.alrorio.tutorg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alrorio.tutorg.entity.VersionEntity;

import java.util.List;

/**
 * 获取应用信息
 */
public final class AppInfoUtils {

	/**
	 * 获取进程名称
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				processName = procInfo.processName;
				break;
			}
		}
		// Stays null when no running process has this pid.
		return processName;
	}

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pinfo != null)
				versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package and a null versionName both give "", so callers never get null.
		if (versionName == null) {
			return "";
		} else {
			return versionName;
		}
	}

	/**
	 * 获取版本号
	 */
	private static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null)
				versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Gives 0 when the lookup fails, so checkVersion treats the app as below any positive
		// minimum.
		return versionCode;
	}

	/**
	 * 检查版本是否过低
	 */
	public static int checkVersion(Context context, VersionEntity version) {
		int v = getVersionCode(context);
		// Returns 2 when the installed code is below the minimum, else 1 when it is below the
		// latest, else 0. For example, installed 5, minimum 4 and latest 7 give compare(4,5) = -1,
		// then compare(7,5) = 1, so the result is 1.
		if (compareVersion(version.getAndroid_min_code(), v) == 1)
			return 2;
		else if (compareVersion(version.getAndroid_latest_code(), v) == 1)
			return 1;
		else
			return 0;
	}

	/**
	 * 进行版本号的整数值比较
	 *
	 * @param version1
	 *            版本号
	 * @param version2
	 *            版本号
	 * @return 版本号大者返回1 小者返回-1 相同则返回0
	 */
	private static int compareVersion(int version1, int version2) {
		if (version1 == version2)
			return 0;
		else if (version1 > version2)
			return 1;
		else
			return -1;
	}
}
