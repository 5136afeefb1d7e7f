package com.alrorio.tutorg.api;

import android.util.Log;

public final class Constants {
	// 日志级别（android.util.Log 的级别，3 为 DEBUG）：不高于 Log.ERROR 时输出错误日志
	public static final int LOG_LEVEL = Log.DEBUG;
}
